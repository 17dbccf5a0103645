/*
 * Asks for a phone number and returns it through the BackStr callback given at construction.
 * initUI finds the input field and the two buttons, and regUIEvent sets their listeners
 * afterwards.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlania.library.toolkit.TextUtil;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.interfaces.BackStr;

public class ChangePhoneDialog extends BaseDialog {
    private BackStr backStr;
    private EditText et_cn_input;
    private TextView tv_cn_cancel, tv_cn_sure;

    public ChangePhoneDialog(Activity parent, BackStr backStr) {
        super(parent);
        this.backStr = backStr;
    }

    @Override
    public void initUI() {
        findID();
    }

    private void findID() {
        et_cn_input = findViewById(R.id.et_cn_input);
        tv_cn_cancel = findViewById(R.id.tv_cn_cancel);
        tv_cn_sure = findViewById(R.id.tv_cn_sure);
    }

    @Override
    public void regUIEvent() {
        tv_cn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and never calls backStr.
                dismiss();
            }
        });
        tv_cn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed input check shows a toast asking for a phone number and keeps the
                // dialog open. A passed check sends the trimmed text to backStr and then
                // dismisses.
                if (!TextUtil.checkIsInput(et_cn_input)) {
                    Toast.makeText(getContext(), "请输入手机号!", Toast.LENGTH_SHORT).show();
                } else {
                    backStr.strings(et_cn_input.getText().toString().trim());
                    dismiss();
                }
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_change_phone;
    }
}
