// Stand-in for com.contrarywind:Android-PickerView 4.x (com.bigkoo.pickerview, not served by any registry here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/** A one-column picker in a dialog, built on Android's NumberPicker. */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        items.clear();
        if (options1Items != null) items.addAll(options1Items);
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (!items.isEmpty()) {
            String[] names = new String[items.size()];
            // Labels come only from String.valueOf here, while the library uses
            // getPickerViewText() for items that implement its IPickerViewData.
            for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
            picker.setMinValue(0);
            picker.setMaxValue(names.length - 1);
            picker.setDisplayedValues(names);
        }
        // This is a plain AlertDialog, unlike the library's own wheel panel that slides up from
        // the bottom of the window.
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty list has nothing to pick.
                        if (listener != null && !items.isEmpty())
                            listener.onOptionsSelect(picker.getValue(), 0, 0, null);
                    }
                })
                .show();
    }
}
