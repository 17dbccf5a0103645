/*
 * Shows a full-width popup at the bottom of the screen for choosing a photo source. The
 * constructor inflates popup_photo and sends all three of its buttons to onClick. onClick closes
 * the popup and passes only the two source buttons on to the listener. show places the popup at
 * the bottom of the activity's window.
 */
package lorlania.com.sharejade.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import lorlania.com.sharejade.R;

/**
 * Bottom popup to pick a photo source: 拍照 (btn_paizhao) or 相册 (btn_xiangce), reported through
 * the listener, or 取消. Any button closes it.
 */
public class PopupWindowUtils extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private OnPopWindowClickListener listener;

    public PopupWindowUtils(Activity activity, OnPopWindowClickListener listener) {
        // focusable true lets the popup take touches and the back key while it is shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.listener = listener;
        // A non-null background together with outside-touchable lets a tap outside the popup close
        // it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.btn_paizhao).setOnClickListener(this);
        getContentView().findViewById(R.id.btn_xiangce).setOnClickListener(this);
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so the popup is already closing when the listener runs.
        dismiss();
        if (v.getId() != R.id.btn_cancel) {
            listener.onPopWindowClickListener(v);
        }
    }

    public interface OnPopWindowClickListener {
        void onPopWindowClickListener(View v);
    }
}
