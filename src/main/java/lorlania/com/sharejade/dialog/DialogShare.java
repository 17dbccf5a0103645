/*
 * Reports which of two share buttons was tapped through BackStr: tv_btn_qq sends "1" and tv_btn_wx
 * sends "2". The dialog never dismisses itself, so the caller decides when to close it after
 * handling the code.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.interfaces.BackStr;

public class DialogShare extends BaseDialog {
    private TextView tv_btn_qq;
    private TextView tv_btn_wx;

    /**
     * Receives the code string on each tap, and a repeated tap calls it again.
     */
    private BackStr backStr;

    public DialogShare(Activity context, BackStr backStr) {
        super(context);
        this.backStr = backStr;
    }

    @Override
    public void initUI() {
        findID();
    }

    private void findID() {
        tv_btn_qq = findViewById(R.id.tv_btn_qq);
        tv_btn_wx = findViewById(R.id.tv_btn_wx);
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_share_wx_qq;
    }

    @Override
    public void regUIEvent() {
        tv_btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backStr.strings("1");
            }
        });
        tv_btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backStr.strings("2");
            }
        });
    }
}
