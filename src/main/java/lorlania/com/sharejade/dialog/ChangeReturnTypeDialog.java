/*
 * Offers a choice of return method as radio buttons and reports it as a code string through
 * BackStr when the user confirms. The radio listener stores each choice in type. The confirm
 * button sends whatever type holds at that moment.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.interfaces.BackStr;

public class ChangeReturnTypeDialog extends BaseDialog {
    private BackStr backStr;
    private TextView tv_cn_cancel, tv_cn_sure;
    RadioGroup rg_crt_return;
    /**
     * Holds the last choice. If the user confirms without touching the group, this initial value
     * is unchanged and is what backStr receives.
     */
    String type = "";

    public ChangeReturnTypeDialog(Activity parent, BackStr backStr) {
        super(parent);
        this.backStr = backStr;
    }

    @Override
    public void initUI() {
        findID();
    }

    private void findID() {
        rg_crt_return = findViewById(R.id.rg_crt_return);
        tv_cn_cancel = findViewById(R.id.tv_cn_cancel);
        tv_cn_sure = findViewById(R.id.tv_cn_sure);
    }

    @Override
    public void regUIEvent() {
        rg_crt_return.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_crt_mail maps to "1"; any other checked id maps to "2".
                if (checkedId == R.id.rb_crt_mail) {
                    type = "1";
                } else {
                    type = "2";
                }
            }
        });
        tv_cn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_cn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the text dialogs, there is no check here, so confirming always calls
                // backStr and then dismisses.
                backStr.strings(type);
                dismiss();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_change_return_type;
    }
}
