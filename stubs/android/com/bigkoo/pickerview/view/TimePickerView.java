// Stand-in for com.contrarywind:Android-PickerView 4.x (com.bigkoo.pickerview, not served by any registry here): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** A dialog with Android's DatePicker (and a TimePicker when hours or minutes are asked for). */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean withTime;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        // Only the hour and minute flags are read here. The date columns are always shown, and
        // seconds are never offered and come back as 0. The library shows exactly the columns
        // whose flags are true.
        withTime = type != null && type.length > 4 && (type[3] || type[4]);
    }

    public void show(final View v) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final DatePicker date = new DatePicker(context);
        Calendar now = Calendar.getInstance(); // starts on today
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        box.addView(date);
        final TimePicker time = withTime ? new TimePicker(context) : null;
        if (time != null) {
            time.setIs24HourView(true);
            box.addView(time);
        }
        new AlertDialog.Builder(context)
                .setView(box)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(date.getYear(), date.getMonth(), date.getDayOfMonth(),
                                time != null ? time.getHour() : 0, time != null ? time.getMinute() : 0, 0);
                        if (listener != null) listener.onTimeSelect(c.getTime(), v);
                    }
                })
                .show();
    }
}
