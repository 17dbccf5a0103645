/*
 * Shows one order, identified by the "order_id" extra. It requests the order detail, turns each
 * "shoplist" entry into a string map in arrayList for the goods list, and fills the consignee,
 * contact, address, total and freight labels. The order's "type" decides how each item row is
 * drawn and what the return button does. With "0", rows show deposit, insurance, daily share price
 * and term, and the button reads "去还货"; otherwise rows show a price and the button reads "评价". The
 * loaded total, type and dataMap are passed on to the after-sales, return and review screens.
 */
package lorlania.com.sharejade.mine;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlania.library.view.FilterButton;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.dialog.ChangeReturnTypeDialog;
import lorlania.com.sharejade.interfaces.BackStr;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsActivity extends MyBaseNoSwipeBackActivity {

    @BindView(R.id.tv_od_courier)
    TextView courier;

    @BindView(R.id.tv_od_courier_date)
    TextView courier_date;

    // 收货人
    @BindView(R.id.tv_od_consignee)
    TextView consignee;

    // 联系电话
    @BindView(R.id.tv_od_contact)
    TextView contact;

    // 收货地址
    @BindView(R.id.tv_od_address)
    TextView address;

    // 商品清单
    @BindView(R.id.mrv_od_good_list)
    MyRecyclerView good_list;
    private CommonAdapter<HashMap<String, String>> adapter;
    /**
     * Backs the adapter. Only findOrderDetail's success callback fills it, and it appends without
     * clearing; initUI calls that request once.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * After loading this holds the map of the last shoplist item, because the loop overwrites it
     * on each pass. It stays empty before loading or when the list is empty.
     */
    private HashMap<String, String> dataMap = new HashMap<>();

    @BindView(R.id.tv_od_total_price)
    TextView total_price;

    @BindView(R.id.tv_od_freight)
    TextView freight;

    @BindView(R.id.tv_od_preferential)
    TextView preferential;

    @BindView(R.id.tv_od_actual_pay)
    TextView actual_pay;

    @BindView(R.id.tv_od_pay_time)
    TextView pay_time;

    @BindView(R.id.tv_od_goods_time)
    TextView goods_time;

    @BindView(R.id.tv_od_return_time)
    TextView return_time;

    @BindView(R.id.tv_od_return)
    TextView return_day;

    @BindView(R.id.tv_btn_contact_customer_service)
    FilterButton ccs;

    @BindView(R.id.tv_btn_apply_after_sales)
    FilterButton aas;

    @BindView(R.id.tv_btn_return)
    FilterButton return_goods;

    private GetData getData;
    /**
     * Both stay "" until the detail loads, so a tap before then passes empty values on.
     */
    String total = "";
    String type = "";
    /**
     * A new dialog is built on each tap of the return button while it reads "去还货".
     */
    private ChangeReturnTypeDialog returnTypeDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(
                R.mipmap.back_title));

        setMyTitle("订单详情");
        // Binding must come before any @BindView field is used: good_list is set up below, and the
        // request callback writes several bound labels.
        ButterKnife.bind(this);

        getData = new GetData(aQuery, this);

        // The success callback appends to arrayList and then calls adapter.notifyDataSetChanged;
        // adapter is assigned further down in this method.
        findOrderDetail();

        good_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter reads the shared arrayList directly, so items added later show up after
        // notifyDataSetChanged.
        adapter = new CommonAdapter<HashMap<String, String>>(this, R.layout.item_oog_list_item, arrayList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> datas, int position) {

                ImageView iv_oog_good_img = holder.getView(R.id.iv_oog_good_img);

                TextView tv_oog_good_name = holder.getView(R.id.tv_oog_good_name);
                TextView tv_oog_good_num = holder.getView(R.id.tv_oog_good_num);
                TextView tv_oog_good_spf = holder.getView(R.id.tv_oog_good_spf);

                TextView tv_oog_deposit = holder.getView(R.id.tv_oog_deposit);
                TextView tv_oog_safe = holder.getView(R.id.tv_oog_safe);
                TextView tv_oog_share_price = holder.getView(R.id.tv_oog_share_price);
                TextView tv_oor_share_day = holder.getView(R.id.tv_oor_share_day);

                TextView tv_oog_good_price = holder.getView(R.id.tv_oog_good_price);

                LinearLayout ll_oog_share = holder.getView(R.id.ll_oog_share);

                // The same drawable is shown while the image loads and if it fails.
                Picasso.with(OrderDetailsActivity.this).load(datas.get("img"))
                        .placeholder(R.drawable.loading_img).error(
                        R.drawable.loading_img).into(iv_oog_good_img);

                // Reads the type field when each row is bound. "0" shows the share block and hides
                // the price; any other value, including "" before loading, shows the price.
                if ("0".equals(type)) {
                    ll_oog_share.setVisibility(View.VISIBLE);
                    tv_oog_good_price.setVisibility(View.GONE);
                } else {
                    ll_oog_share.setVisibility(View.GONE);
                    tv_oog_good_price.setVisibility(View.VISIBLE);
                }

                tv_oog_good_name.setText(datas.get("goodsname"));
                tv_oog_good_spf.setText("规格：" + datas.get("specname"));

                tv_oog_deposit.setText("保证金：¥" + datas.get("deposit"));
                tv_oog_safe.setText("保险：" + datas.get("safe"));
                tv_oog_share_price.setText("共享金：¥" + datas.get("sharePrice") + "/天");
                tv_oor_share_day.setText("共享期：" + datas.get("day"));

                tv_oog_good_num.setText("×" + datas.get("num"));
                tv_oog_good_price.setText("价格：¥" + datas.get("price"));

            }
        };
        good_list.setAdapter(adapter);
    }

    @Override
    public void regUIEvent() {
        // Passes the last loaded item (dataMap) together with the order type and total.
        aas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(new Intent(OrderDetailsActivity.this,
                        ApplyAfterSalesActivity.class).putExtra("good", dataMap).putExtra("type", type).putExtra("total", total));
            }
        });

        // With the "去还货" label the button opens the return method dialog; otherwise it opens the
        // review screen.
        return_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("去还货".equals(return_goods.getText().toString().trim())) {
                    returnTypeDialog = new ChangeReturnTypeDialog(OrderDetailsActivity.this, new BackStr() {
                        @Override
                        public void strings(String type) {
                            // This parameter hides the type field. The dialog's "1" opens the mail
                            // return screen, and any other value opens the store return screen;
                            // both get dataMap.
                            if ("1".equals(type)) {
                                activity(new Intent(OrderDetailsActivity.this,
                                        ReturnByMailActivity.class).putExtra("good", dataMap));
                            } else {
                                activity(new Intent(OrderDetailsActivity.this,
                                        ReturnByStoresActivity.class).putExtra("good", dataMap));
                            }
                        }
                    });
                    returnTypeDialog.show();
                } else if (!arrayList.isEmpty()) {
                    // Until an item has loaded there is nothing to review, so the tap does nothing.
                    activity(new Intent(OrderDetailsActivity.this,
                            CommentActivity.class).putExtra("good_img", arrayList.get(0).get("img")).putExtra("order_id", getIntent().getStringExtra("order_id")));
                }
            }
        });
    }

    /**
     * Loads the order named by the "order_id" extra and fills the list, the labels and the
     * total/type state from the response's "data" object.
     */
    private void findOrderDetail() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("order_id"));
        getData.getData(map, getProgessDialog("正在加载...", true),
                DataUrl.findOrderDetail(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject data) {
                        JSONObject datas = data.optJSONObject("data");
                        JSONArray shoplist = datas.optJSONArray("shoplist");
                        JSONObject json;

                        // A null or empty shoplist skips the loop. The labels below are still
                        // filled and notifyDataSetChanged still runs.
                        if (shoplist != null && shoplist.length() > 0) {
                            for (int i = 0; i < shoplist.length(); i++) {
                                json = shoplist.optJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("img", json.optString("orderImg"));
                                map.put("price", json.optString("price"));
                                map.put("specname", json.optString("specname"));
                                map.put("num", json.optString("num"));
                                map.put("goodsname", json.optString("goodsname"));
                                map.put("id", json.optString("id"));
                                map.put("deposit", json.optString("deposit"));
                                map.put("safe", json.optString("safe"));
                                map.put("sharePrice", json.optString("sharePrice"));
                                map.put("day", json.optString("day"));
                                // The order-level number is copied into each item map, so screens
                                // that receive dataMap get it too.
                                map.put("ordernumber", datas.optString("ordernumber"));
                                arrayList.add(map);
                                dataMap = map;
                            }
                        }

                        adapter.notifyDataSetChanged();

                        // 收货人
                        consignee.setText("收货人：" + datas.optString("consignee"));
                        // 联系电话
                        contact.setText(datas.optString("phone"));
                        // 收货地址
                        address.setText("收货地址：" + datas.optString("province") + "\t" + datas.optString("address"));

                        // 订单总额
                        total_price.setText("¥" + datas.optString("total"));
                        // Kept without the "¥" prefix so the raw value can be passed to the
                        // after-sales screen.
                        total = datas.optString("total");

                        // 运费
                        freight.setText("¥" + datas.optString("freight"));

                        // Also read by convert for the row layout and passed to the after-sales
                        // screen; e.g. "0" gives the "去还货" label below.
                        type = datas.optString("type");
                        // regUIEvent's listener compares the button text with exactly "去还货".
                        return_goods.setText("0".equals(type) ? "去还货" : "评价");
                    }

                    @Override
                    public void failed(JSONObject data) {
                        // On failure the server's "info" is shown, and the list and labels stay as
                        // they were.
                        toastShort(data.optString("info"));
                    }
                });
    }

    @Override
    public void updateUI(Message msg) {
    }
}
