/*
 * Lets the user return a rented item by courier. initUI fills the item card from the "good" map
 * extra: image, name, spec, deposit, insurance, daily share fee, share period and quantity. The
 * submit button sends the order number with the courier company and tracking number the user
 * typed. On success the screen closes; on failure the server's info message is shown and the form
 * stays.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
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

public class ReturnByMailActivity extends MyBaseNoSwipeBackActivity {
    @BindView(R.id.iv_rbm_good_img)
    ImageView good_img;
    @BindView(R.id.tv_rbm_good_name)
    TextView good_name;
    @BindView(R.id.tv_rbm_good_spf)
    TextView spf;
    @BindView(R.id.tv_rbm_share_price)
    TextView share_price;
    @BindView(R.id.tv_rbm_share_day)
    TextView share_day;
    @BindView(R.id.tv_rbm_deposit)
    TextView deposit;
    @BindView(R.id.tv_rbm_safe)
    TextView safe;
    @BindView(R.id.tv_rbm_good_num)
    TextView good_num;
    @BindView(R.id.tv_rbm_address)
    TextView address;
    @BindView(R.id.et_rbm_courier_name)
    EditText courier_name;
    @BindView(R.id.et_rbm_courier_num)
    EditText courier_num;
    @BindView(R.id.fb_rbm_submit)
    FilterButton submit;

    private GetData getData;

    @Override
    public int getLayout() {
        return R.layout.activity_return_by_mail;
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
        setMyTitle("邮寄还货");
        ButterKnife.bind(this);
        getData = new GetData(aQuery, this);
        // The "good" extra must be present and hold the keys read below, plus ordernumber for
        // returnGoods.
        hashMap = (HashMap) getIntent().getSerializableExtra("good");
        Picasso.with(this).load(hashMap.get("img")).placeholder(R.drawable.loading_img).
                error(R.drawable.loading_img).into(good_img);
        good_name.setText(hashMap.get("goodsname"));
        spf.setText("规格：" + hashMap.get("specname"));
        deposit.setText("保证金：¥" + hashMap.get("deposit"));
        safe.setText("保险：" + hashMap.get("safe"));
        share_price.setText("共享金：¥" + hashMap.get("sharePrice") + "/天");
        share_day.setText("共享期：" + hashMap.get("day"));
        good_num.setText("×" + hashMap.get("num"));
    }

    @Override
    public void regUIEvent() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The courier fields are not checked here, so empty values are sent as typed.
                if (!isFastDoubleClick()) {
                    returnGoods();
                }
            }
        });
    }

    private void returnGoods() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ordernumber", hashMap.get("ordernumber"));
        // returnType "1" is sent with an empty address for this mail-return route.
        params.put("returnType", "1");
        params.put("address", "");
        params.put("fastMail", etString(courier_name));
        params.put("returnNum", etString(courier_num));
        getData.getData(params, getProgessDialog("正在加载...", true),
                DataUrl.returnGoods(), new GetData.CallBackJSON() {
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

    /**
     * Set in initUI; returnGoods reads ordernumber from it.
     */
    HashMap<String, String> hashMap;
}
