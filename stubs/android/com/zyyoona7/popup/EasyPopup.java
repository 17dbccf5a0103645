// Stand-in for com.github.zyyoona7:EasyPopup (not served by any registry here): only the members this app calls.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/** A PopupWindow set up by chained calls, then apply(). */
public class EasyPopup {
    private View content;
    private boolean focusAndOutside;
    private boolean dim;
    private PopupWindow window;
    private ViewGroup dimmedRoot;
    private final ColorDrawable dimDrawable = new ColorDrawable(0x66000000);

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        content = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }

    /** Focusable, and closed by a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    /** Dims the window behind the popup while it shows. */
    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dim = enable;
        return this;
    }

    public EasyPopup apply() {
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusAndOutside);
        window.setOutsideTouchable(focusAndOutside);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // lets outside touches close it
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimmedRoot != null) dimmedRoot.getOverlay().remove(dimDrawable);
                dimmedRoot = null;
            }
        });
        return this;
    }

    public View findViewById(int id) {
        return content == null ? null : content.findViewById(id);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (window == null) apply();
        if (dim && anchor.getRootView() instanceof ViewGroup) {
            dimmedRoot = (ViewGroup) anchor.getRootView();
            dimDrawable.setBounds(0, 0, dimmedRoot.getWidth(), dimmedRoot.getHeight());
            ViewGroupOverlay overlay = dimmedRoot.getOverlay();
            overlay.add(dimDrawable);
        }
        window.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        if (window != null) window.dismiss();
    }
}
