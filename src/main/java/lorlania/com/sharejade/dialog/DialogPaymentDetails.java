/*
 * Shows an order's total, lets the user pick a payment method, then asks the server to pay the
 * order that way and carries the payment on in the app. The constructor stores the order number,
 * order type and total, and initUI creates the request helper, shows the total and preselects
 * WeChat. The pay button calls payOrder for each checked method button. Its success callback
 * branches on payType to start Alipay, send a WeChat request, close after a balance payment, or
 * open the QR page.
 */
package lorlania.com.sharejade.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlania.library.view.FilterButton;
import com.tencent.mm.opensdk.modelpay.PayReq;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.AliPay;
import lorlania.com.sharejade.base.AppContext;
import lorlania.com.sharejade.base.BaseDialog;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.mine.QRPayActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付明细订单；
 */

public class DialogPaymentDetails extends BaseDialog {
    private ImageView iv_payment_close;
    private FilterButton fb_payment_go_pay;
    private RadioButton rb_dpd_alipay;
    private RadioButton rb_dpd_wxpay;
    private RadioButton rb_dpd_bank;
    private RadioButton rb_dpd_balance;
    private RadioButton rb_dpd_qr;
    private TextView tv_dpd_total;
    /**
     * ordernumber and type are sent unchanged with every pay request; total is only displayed here
     * and passed to the QR page.
     */
    private String ordernumber = "";
    private String type = "";//判断订单类型
    private String total = "";
    /**
     * Created in initUI, so payOrder can run only after initUI.
     */
    private GetData getData;

    public DialogPaymentDetails(Activity context, String ordernumber, String type, String total) {
        super(context);
        this.ordernumber = ordernumber;
        this.type = type;
        this.total = total;
    }

    @Override
    public void initUI() {
        findID();
        getData = new GetData(aq, getContext());
        tv_dpd_total.setText(total + "元");
        // WeChat is preselected, so tapping pay without choosing a method sends payType 2.
        rb_dpd_wxpay.setChecked(true);
    }

    private void findID() {
        iv_payment_close = findViewById(R.id.iv_payment_close);
        fb_payment_go_pay = findViewById(R.id.fb_payment_go_pay);
        rb_dpd_wxpay = findViewById(R.id.rb_dpd_wxpay);
        rb_dpd_alipay = findViewById(R.id.rb_dpd_alipay);
        rb_dpd_balance = findViewById(R.id.rb_dpd_balance);
        rb_dpd_qr = findViewById(R.id.rb_dpd_qr);
        tv_dpd_total = findViewById(R.id.tv_dpd_total);
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_pay_detail;
    }

    @Override
    public void regUIEvent() {
        iv_payment_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        fb_payment_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payType codes: 1 Alipay, 2 WeChat, 3 balance, 5 QR. Each checked button sends its
                // own request.
                if (rb_dpd_alipay.isChecked()) {
                    payOrder("1", ordernumber, type);
                }
                if (rb_dpd_wxpay.isChecked()) {
                    payOrder("2", ordernumber, type);
                }
                if (rb_dpd_balance.isChecked()) {
                    payOrder("3", ordernumber, type);
                }
                if (rb_dpd_qr.isChecked()) {
                    payOrder("5", ordernumber, type);
                }
            }
        });
    }

    /**
     * 支付
     * payType=1支付宝
     * payType=2微信支付
     * payType=3余额支付
     * payType=5二维码支付
     *
     * @param payType     支付类型；
     * @param ordernumber 订单号；
     * @param type        订单类型；
     */
    private void payOrder(String payType, String ordernumber, String type) {
        HashMap<String, Object> params = new HashMap<>();
        // The stored login token is sent along with the order number and order type.
        params.put("loginToken", aq.getString("token"));
        params.put("payType", payType);
        params.put("ordernumber", ordernumber);
        params.put("type", type);
        // Alipay uses data.payresult, WeChat uses the data fields, 3 (balance) is paid at once and
        // closes the dialog, and 5 opens the QR page with total.
        getData.getData(params, null, DataUrl.payOrder(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                if ("1".equals(payType)) {
                    alipay(data.optString("payresult"));
                }
                if ("2".equals(payType)) {
                    wxPay(data);
                }
                if ("3".equals(payType)) {
                    Toast.makeText(getContext(), jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
                    // Only the balance branch closes the dialog here; the other branches leave it
                    // open.
                    dismiss();
                }
                if ("5".equals(payType)) {
                    // The QR page gets the total shown in this dialog, not an amount from the
                    // response.
                    getContext().startActivity(new Intent(getContext(), QRPayActivity.class).putExtra("total", total));
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {
                Toast.makeText(getContext(), jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付宝支付；
     *
     * @param orderInfo 返回回来的订单信息；
     */
    private void alipay(String orderInfo) {
        // The constructor starts the payment.
        new AliPay(parent, orderInfo);

    }

    /**
     * 微信支付；
     *
     * @param json 返回回来的订单信息；
     */
    private void wxPay(JSONObject json) {
        // Copies the server's prepay fields one to one into the WeChat SDK's PayReq; optString
        // turns any missing field into an empty string.
        PayReq req = new PayReq();
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.packageValue = json.optString("package");
        req.sign = json.optString("sign");
        // Sends the request through the app-wide IWXAPI held in AppContext.
        AppContext.iwxapi.sendReq(req);
    }

}
