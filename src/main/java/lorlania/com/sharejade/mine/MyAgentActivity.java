/*
 * Shows the user's dealer earnings and store name, and lets them open lower-level agent lists or
 * place a dealer order. initUI binds the views, creates a GetData and calls findMyAgent at once,
 * which fills the amount labels and stores joinCode. The two agent rows open CheckAgentActivity
 * with type "2" or "3" and that joinCode. The dealer label opens a bottom DistributorType dialog.
 * The type it returns goes to distributor, which posts an order through RequestData and, on
 * success, shows DialogPaymentDetails with the order number and amount.
 */
package lorlania.com.sharejade.mine;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.dialog.DialogPaymentDetails;
import lorlania.com.sharejade.dialog.DistributorType;
import lorlania.com.sharejade.interfaces.BackStr;
import lorlania.com.sharejade.utils.RequestData;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的经销
 */

public class MyAgentActivity extends MyBaseNoSwipeBackActivity {

    @BindView(R.id.tv_ma_total_revenue)
    TextView tv_ma_total_revenue;
    @BindView(R.id.tv_ma_second_price)
    TextView tv_ma_second_price;
    @BindView(R.id.tv_ma_third_price)
    TextView tv_ma_third_price;
    @BindView(R.id.tv_ma_store_name)
    TextView tv_ma_store_name;
    /**
     * Stays "" until findMyAgent succeeds, so a row tapped before the load returns passes an empty
     * code.
     */
    private String joinCode = "";
    @BindView(R.id.ll_ma_secondary_agent)
    LinearLayout ll_ma_secondary_agent;
    @BindView(R.id.ll_ma_triple_agent)
    LinearLayout ll_ma_triple_agent;
    @BindView(R.id.tv_agent_dealers)
    TextView tv_agent_dealers;
    /**
     * Created in initUI from aQuery and this activity; only findMyAgent uses it.
     */
    private GetData getData;
    private DistributorType distributorType;
    private DialogPaymentDetails paymentDetails;


    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("我的经销");

        ButterKnife.bind(this);
        // Must be built before findMyAgent on the next line sends its request.
        getData = new GetData(aQuery, this);
        findMyAgent();
    }

    @Override
    public void regUIEvent() {
        ll_ma_secondary_agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agent list with type "2"; the triple-agent row below differs only in
                // passing "3".
                activity(new Intent(MyAgentActivity.this, CheckAgentActivity.class).putExtra("type", "2").putExtra("joinCode", joinCode));
            }
        });
        ll_ma_triple_agent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity(new Intent(MyAgentActivity.this, CheckAgentActivity.class).putExtra("type", "3").putExtra("joinCode", joinCode));
            }
        });
        tv_agent_dealers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distributorType = new DistributorType(MyAgentActivity.this, new BackStr() {
                    @Override
                    public void strings(String type) {
                        // The token is read when the user picks a type, not when the dialog was
                        // opened.
                        distributor(aQuery.getString("token"), type);
                    }
                });
                distributorType.show(Gravity.BOTTOM);
            }
        });
    }

    /**
     * 我的经纪
     */
    private void findMyAgent() {
        HashMap<String, Object> params = new HashMap<>();
        // The stored token is sent under the key "loginToken".
        params.put("loginToken", aQuery.getString("token"));
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.findMyAgent(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject result) {
                JSONObject jsonObject = result.optJSONObject("data");
                // Each amount gets a ¥ prefix, e.g. agentMoney "120.00" shows "¥120.00"; a missing
                // key shows just "¥".
                tv_ma_total_revenue.setText("¥" + jsonObject.optString("agentMoney"));
                tv_ma_second_price.setText("¥" + jsonObject.optString("secondAgent"));
                tv_ma_third_price.setText("¥" + jsonObject.optString("thirdAgent"));
                joinCode = jsonObject.optString("joinCode");
                tv_ma_store_name.setText(jsonObject.optString("organName"));
            }

            @Override
            public void failed(JSONObject result) {
                toastShort(result.optString("info"));
            }
        });
    }

    /**
     * 经销商下单，成功后显示支付详情
     */
    private void distributor(String token, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        // Uses RequestData.requestPost instead of getData, so its callbacks are onSuccess and
        // onFailure.
        RequestData.requestPost(getProgessDialog("正在加载...", true), DataUrl.distributor(), params, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject jsonObject = response.optJSONObject("data");
                // The dialog is built from the returned ordernumber and money; the second argument
                // is always "3" here.
                paymentDetails = new DialogPaymentDetails(MyAgentActivity.this, jsonObject.optString("ordernumber"), "3", jsonObject.optString("money"));
                paymentDetails.show(Gravity.BOTTOM);
            }

            @Override
            public void onFailure(JSONObject error) {
                toastShort(error.optString("info"));
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_agent;
    }
}
