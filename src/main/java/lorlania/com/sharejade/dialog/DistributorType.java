/*
 * Lets the user pick one of three options and reports the pick through BackStr, then closes.
 * tv_agent_province sends "3", tv_agent_city "2" and tv_agent_area "1", the reverse of the order
 * in which the views are declared.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.interfaces.BackStr;

/**
 * 经销商申请选项弹出框
 */

public class DistributorType extends BaseDialog {
    private TextView tv_agent_province;
    private TextView tv_agent_city;
    private TextView tv_agent_area;
    private BackStr backStr;

    public DistributorType(Activity context, BackStr backStr) {
        super(context);
        this.backStr = backStr;
    }

    @Override
    public void initUI() {
        findID();
    }

    private void findID() {
        tv_agent_province = findViewById(R.id.tv_agent_province);
        tv_agent_city = findViewById(R.id.tv_agent_city);
        tv_agent_area = findViewById(R.id.tv_agent_area);
    }

    @Override
    public int getContentView() {
        return R.layout.distributor_type;
    }

    @Override
    public void regUIEvent() {
        tv_agent_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the caller gets the code while the dialog
                // is still showing.
                backStr.strings("3");
                dismiss();
            }
        });
        tv_agent_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backStr.strings("2");
                dismiss();
            }
        });
        tv_agent_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backStr.strings("1");
                dismiss();
            }
        });
    }
}
