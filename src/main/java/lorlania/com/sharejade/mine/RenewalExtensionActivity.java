/*
 * Lets the user extend a rental by a number of days and shows what that costs. initUI shows the
 * order from intent extras and calls calculate once. The minus and add buttons read the day count
 * back from the amount text, change it and call calculate, which keeps the shown price and the
 * total field in step. renew sends order_id, the day count and total, and closes the screen on
 * success.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

public class RenewalExtensionActivity extends MyBaseNoSwipeBackActivity {
    @BindView(R.id.tv_re_order_num)
    TextView order_num;
    @BindView(R.id.tv_re_good_name)
    TextView good_name;
    @BindView(R.id.tv_re_share_price)
    TextView share_price;
    @BindView(R.id.tv_re_return_day)
    TextView return_day;
    @BindView(R.id.tv_re_amount)
    TextView amount;
    @BindView(R.id.tv_re_pay_price)
    TextView pay_price;
    @BindView(R.id.iv_re_good_img)
    ImageView good_img;
    @BindView(R.id.iv_re_minus)
    ImageView minus;
    @BindView(R.id.iv_re_add)
    ImageView add;
    @BindView(R.id.fb_re_sure)
    ImageView sure;

    /**
     * A working copy of the day count, re-read from the amount text on each tap.
     */
    private int num;
    private GetData getData;

    @Override
    public int getLayout() {
        return R.layout.activity_renewal_extension;
    }

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("续费延期");
        ButterKnife.bind(this);
        getData = new GetData(aQuery, this);
        order_num.setText("订单号：" + getIntent().getStringExtra("ordernumber"));
        share_price.setText("共享费：¥" + getIntent().getStringExtra("sharePrice") + "/天");
        good_name.setText(getIntent().getStringExtra("goodsname"));
        Picasso.with(this).load(getIntent().getStringExtra("good_img")).placeholder(R.drawable.loading_img).
                error(R.drawable.loading_img).into(good_img);
        // The first price uses whatever count the layout's amount text starts with.
        calculate();
    }

    @Override
    public void regUIEvent() {
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count lives only in the amount text, so that text must always hold an
                // integer.
                num = Integer.valueOf(amount.getText().toString());
                // Stops at 1, so this button never takes the count below one day.
                if (num == 1) {
                    toastShort("延期时间不能少于1天!");
                } else {
                    num--;
                    amount.setText(String.valueOf(num));
                    calculate();
                }

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = Integer.valueOf(amount.getText().toString());
                // This button sets no upper limit on the count.
                num++;
                amount.setText(String.valueOf(num));
                calculate();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    renew();
                }
            }
        });
    }

    private void renew() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", getIntent().getStringExtra("order_id"));
        // Sent as the text shown, the same value calculate last used.
        params.put("day", amount.getText().toString().trim());
        // Holds the string from the last calculate call, so it matches the price shown.
        params.put("total", total);
        getData.getData(params, getProgessDialog("正在加载...", false),
                DataUrl.renew(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                        finish();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    private void calculate() {
        // Multiplies the day count by the sharePrice extra as floats. Example: amount "3" and
        // sharePrice "2.5" give 7.5, shown as "需要支付：¥7.5" and stored in total as "7.5".
        float t = Float.valueOf(amount.getText().toString().trim()) * Float.valueOf(getIntent().getStringExtra("sharePrice"));
        pay_price.setText("需要支付：¥" + t);
        total = String.valueOf(t);
    }

    /**
     * Empty until initUI makes its first calculate call.
     */
    String total = "";
}
