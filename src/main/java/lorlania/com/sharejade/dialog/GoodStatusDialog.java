/*
 * Shows a dialog with three choices built from the dialog_good_status layout and reports the
 * chosen receiving status to the caller. BaseDialog drives it: initUI looks up the three text
 * views, regUIEvent wires their clicks and getContentView names the layout. Each of the two status
 * options passes its own fixed label string to backStr and then dismisses, while cancel dismisses
 * without calling back.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.interfaces.BackStr;

public class GoodStatusDialog extends BaseDialog {
    /**
     * Receives the chosen label. It is used without a null check, so the caller must pass a
     * non-null callback.
     */
    private BackStr backStr;
    private TextView tv_gs_cancel, tv_gs_has_receiving, tv_gs_not_receiving;
    public GoodStatusDialog(Activity parent, BackStr backStr) {
        super(parent);
        this.backStr = backStr;
    }

    @Override
    public void initUI() {
        findID();
    }

    private void findID() {
        tv_gs_cancel = findViewById(R.id.tv_gs_cancel);
        tv_gs_has_receiving = findViewById(R.id.tv_gs_has_receiving);
        tv_gs_not_receiving = findViewById(R.id.tv_gs_not_receiving);
    }

    @Override
    public void regUIEvent() {
        tv_gs_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_gs_has_receiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the caller gets the choice while the dialog
                // is still showing.
                backStr.strings("已收货");
                dismiss();
            }
        });
        tv_gs_not_receiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backStr.strings("未收货");
                dismiss();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_good_status;
    }
}
