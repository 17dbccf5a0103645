/*
 * Shows one ordered goods item, passed in as a serialized map under "good", and lets the user pick
 * between a refund and a return with refund. initUI fills the views from that map, with the "type"
 * extra choosing between the sharing block and the plain price. Each choice opens RefundsActivity
 * with the same map and the "total" extra, differing only in its own "type" extra.
 */
package lorlania.com.sharejade.mine;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

/**
 * 申请售后
 */
public class ApplyAfterSalesActivity extends MyBaseNoSwipeBackActivity {
    /**
     * The goods item from the "good" extra; initUI reads it without a null check, so callers must
     * always send it.
     */
    private HashMap<String, String> hashMap;
    @BindView(R.id.iv_aas_good_img)
    ImageView good_img;//商品主图
    @BindView(R.id.tv_aas_good_name)
    TextView good_name;//商品名称
    @BindView(R.id.tv_aas_good_price)
    TextView good_price;//商品价格
    @BindView(R.id.tv_aas_deposit)
    TextView deposit;//保证金
    @BindView(R.id.tv_aas_safe)
    TextView safe;//保险
    @BindView(R.id.tv_aas_good_spf)
    TextView spf;
    @BindView(R.id.tv_aas_share_price)
    TextView share_price;//共享金
    @BindView(R.id.tv_aas_share_day)
    TextView share_day;//共享期
    @BindView(R.id.ll_aas_share)
    LinearLayout ll_aas_share;
    @BindView(R.id.tv_aas_good_num)
    TextView good_num;//商品数量
    @BindView(R.id.ll_aas_refund)
    LinearLayout refund;//申请退款
    @BindView(R.id.ll_aas_refunds)
    LinearLayout refunds;//退货退款

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("申请售后");
        ButterKnife.bind(this);
        // Unchecked cast: the sender must put a HashMap whose values are strings.
        hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("good");
        // Type "0" shows the share price and share period and hides the price; any other value, or
        // no type, shows the price and hides the share block. Deposit, safe, spec and count show
        // in both cases.
        if ("0".equals(getIntent().getStringExtra("type"))){
            ll_aas_share.setVisibility(View.VISIBLE);
            good_price.setVisibility(View.GONE);
        }else {
            ll_aas_share.setVisibility(View.GONE);
            good_price.setVisibility(View.VISIBLE);
        }
        Picasso.with(this).load(hashMap.get("img")).
                placeholder(R.drawable.loading_img).
                error(R.drawable.loading_img).into(good_img);//商品主图
        // String concatenation turns a missing key into the text null, so a map without "price"
        // shows 价格：¥null.
        good_price.setText("价格：¥" + hashMap.get("price"));//商品价格
        good_name.setText(hashMap.get("goodsname"));//商品名称
        spf.setText("规格：" + hashMap.get("specname"));//商品规格
        deposit.setText("保证金：¥" + hashMap.get("deposit"));//保证金
        safe.setText("保险：" + hashMap.get("safe"));//保险
        // The share price is per day: a sharePrice of "5" shows 共享金：¥5/天.
        share_price.setText("共享金：¥" + hashMap.get("sharePrice") + "/天");//共享金
        share_day.setText("共享期：" + hashMap.get("day"));//共享期限
        good_num.setText("×" + hashMap.get("num"));//商品数量
    }

    @Override
    public void regUIEvent() {
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请退款
                if (!isFastDoubleClick()){
                    // Refund sends type "0" and return-with-refund below sends "1"; both forward
                    // the same map and this screen's own "total" extra unchanged.
                    activity(new Intent(ApplyAfterSalesActivity.this, RefundsActivity.class)
                            .putExtra("good",hashMap).putExtra("type","0").
                                    putExtra("total",getIntent().getStringExtra("total")));
                }
            }
        });
        refunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退货退款
                if (!isFastDoubleClick()){
                    activity(new Intent(ApplyAfterSalesActivity.this,RefundsActivity.class).
                            putExtra("good",hashMap).putExtra("type","1").
                                    putExtra("total",getIntent().getStringExtra("total")));
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_apply_after_sales;
    }
}
