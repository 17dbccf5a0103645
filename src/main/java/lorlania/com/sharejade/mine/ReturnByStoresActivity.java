/*
 * Shows one rented item taken from the launching intent and lets the user ask to return it at a
 * store. initUI binds the views, creates a GetData helper and copies the item's values from the
 * "good" map into the labels. regUIEvent attaches the submit handler. That handler posts the order
 * number with a store return type, shows the server's "info" text and closes the screen on
 * success. The click path reads hashMap and getData, so initUI must run before any tap.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlania.library.view.FilterButton;
import com.squareup.picasso.Picasso;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

public class ReturnByStoresActivity extends MyBaseNoSwipeBackActivity {

    @BindView(R.id.iv_rbs_good_img)
    ImageView good_img;
    @BindView(R.id.tv_rbs_good_name)
    TextView good_name;
    @BindView(R.id.tv_rbs_good_num)
    TextView good_num;
    @BindView(R.id.tv_rbs_good_spf)
    TextView spf;
    @BindView(R.id.tv_rbs_deposit)
    TextView deposit;
    @BindView(R.id.tv_rbs_safe)
    TextView safe;
    @BindView(R.id.tv_rbs_share_price)
    TextView share_price;
    @BindView(R.id.tv_rbs_share_day)
    TextView share_day;
    @BindView(R.id.tv_rbs_address)
    TextView address;
    @BindView(R.id.fb_rbs_submit)
    FilterButton submit;

    /**
     * Sends the return request and reports the JSON reply back through callbacks; it is created in
     * initUI.
     */
    private GetData getData;
    /**
     * The item passed in by the caller. It is read for the display labels and for "ordernumber"
     * when submitting.
     */
    private HashMap<String, String> hashMap;

    @Override
    public int getLayout() {
        return R.layout.activity_return_by_stores;
    }

    /**
     * Results arrive through the GetData callbacks, not through Messages, so nothing is done here.
     */
    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("门店还货");
        // Must come before the setText calls below, or the @BindView fields are still null.
        ButterKnife.bind(this);
        getData = new GetData(aQuery,this);
        // The intent must carry a HashMap under "good"; without it, the lines below fail on a null
        // map.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("good");
        // loading_img is shown while the picture loads and again if it fails.
        Picasso.with(this).load(hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(good_img);
        good_name.setText(hashMap.get("goodsname"));
        // Each label is a fixed prefix plus a map value. A missing key is concatenated as the text
        // "null", e.g. "保证金：¥null".
        spf.setText("规格："+hashMap.get("specname"));
        deposit.setText("保证金：¥"+hashMap.get("deposit"));
        safe.setText("保险："+hashMap.get("safe"));
        share_price.setText("共享金：¥"+hashMap.get("sharePrice")+"/天");
        share_day.setText("共享期："+hashMap.get("day"));
        good_num.setText("×"+hashMap.get("num"));
    }

    @Override
    public void regUIEvent() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick repeated taps reported by isFastDoubleClick are ignored, so they don't
                // resend the return request.
                if(!isFastDoubleClick())
                    returnGoods();
            }
        });
    }

    private void returnGoods(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("ordernumber", hashMap.get("ordernumber"));
        // The return type is fixed to "2" here. The mail-only fields are sent as empty strings
        // because this screen collects none of them.
        params.put("returnType", "2");
        params.put("address", "");
        params.put("fastMail", "");
        params.put("returnNum", "");
        // A progress dialog with the loading text is shown while the request runs.
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.returnGoods(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                toastShort(jsonObject.optString("info"));
                // Closes the screen only after a successful reply; a failure leaves it open so the
                // user can retry.
                finish();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // On failure the server's "info" text is shown.
                toastShort(jsonObject.optString("info"));
            }
        });
    }
}
