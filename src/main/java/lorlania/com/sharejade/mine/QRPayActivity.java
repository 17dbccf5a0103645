/*
 * Records a QR code payment. The screen shows the amount passed in the intent extra "total" and
 * asks for an order number and a bank statement reference. Submit checks that both are filled,
 * focusing the first empty one, then qrcodePay posts them with the login token and toasts the
 * server's info message on either outcome. ButterKnife binds the four views in initUI, so they are
 * null before that.
 */
package lorlania.com.sharejade.mine;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlania.library.toolkit.TextUtil;
import com.lorlania.library.view.FilterButton;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description 功能描述---二维码付款
 **/

public class QRPayActivity extends MyBaseNoSwipeBackActivity {

    /**
     * These fields are package-private so the generated binding class can assign them.
     */
    @BindView(R.id.tv_qr_price)
    TextView qr_price;
    @BindView(R.id.et_qr_order_num)
    EditText order_num;
    @BindView(R.id.et_qr_account_statement)
    EditText account_statement;
    @BindView(R.id.fb_qr_submit)
    FilterButton submit;

    private GetData getData;

    @Override
    public int getLayout() {
        return R.layout.activity_qr_pay;
    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//状态栏自定义
        tintManager.setNavigationBarTintEnabled(true);//虚拟导航栏
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("二维码付款");

        // Binding has to come before the qr_price.setText below, because the fields are null until
        // then.
        ButterKnife.bind(this);
        getData = new GetData(aQuery, this);
        qr_price.setText("应付：\u00A5" + getIntent().getStringExtra("total"));
    }

    @Override
    public void regUIEvent() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order number is checked first, so when both fields are empty only its prompt
                // appears.
                if (!TextUtil.checkIsInput(order_num)) {
                    toastShort("请填写订单号!");
                    order_num.requestFocus();
                } else if (!TextUtil.checkIsInput(account_statement)) {
                    toastShort("请填写银行流水!");
                    account_statement.requestFocus();
                } else {
                    qrcodePay();
                }
            }
        });
    }

    /**
     * 二维码付款
     */
    private void qrcodePay() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("qrcodePay", "1");
        map.put("token", aQuery.getString("token"));
        map.put("price", "");
        map.put("payCode", etString(order_num)); // 订单编号
        map.put("bankState", etString(account_statement)); // 银行流水
        ProgressDialog dialog = getProgessDialog("正在加载...", true);
        getData.getData(map, dialog, DataUrl.qrcodePay(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject responseBody) {
                // Success and failure both just toast the server's info text, and the entered
                // fields are left as they are.
                toastShort(responseBody.optString("info"));
            }

            @Override
            public void failed(JSONObject responseBody) {
                toastShort(responseBody.optString("info"));
            }
        });
    }

    @Override
    public void updateUI(Message msg) {

    }
}
