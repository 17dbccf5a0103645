/*
 * Shows the user's cart in two tabs, share and buy, and lets the user change counts, select rows,
 * delete rows and go on to order confirmation. The rows are loaded from the server with type "0"
 * for share or "1" for buy. Each row is a string map in arrayList, and the adapter, the click
 * handlers and calculate all read and write that same list; a row's selection is held in its
 * "isSelected" value. Every change of count or selection is followed by notifyDataSetChanged and
 * calculate, which rewrites the total label, and checkout later reads the price back from that
 * label. pricefen must match the checked tab, because calculate picks its formula from it.
 */
package lorlania.com.sharejade.chest;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.lorlania.library.view.FilterButton;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.LoginRegActivity;
import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.index.ConfirmOrderActivity;
import lorlania.com.sharejade.index.GoodsDetailsActivity;
import lorlania.com.sharejade.utils.SeetingWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChestActivity extends MyBaseNoSwipeBackActivity {
    @BindView(R.id.rg_chest_type)
    RadioGroup chest_type;
    @BindView(R.id.rb_chest_share)
    RadioButton share;
    @BindView(R.id.cb_chest_select_all)
    CheckBox select_all;
    String TAG = "ChestActivity";
    /**
     * AQuery tied to this activity; its getString("token") supplies the login token sent with
     * every request and checked before checkout.
     */
    AQuery aq = new AQuery(this);
    private RecyclerView rv_chest_list;
    private CommonAdapter<HashMap<String, String>> adapter;
    private TextView tv_title_head_name, tv_chest_settlement, tv_title_right;
    private ImageView iv_title_back;
    /**
     * One map per cart row, keyed by the JSON names copied in findShoppingCart plus "isSelected".
     * The adapter holds this same list, so the screen changes by clearing or filling the list and
     * then notifying the adapter.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Count being edited by the minus or plus handler. It is parsed from the row's shown text, not
     * from the map.
     */
    private int num;
    private FilterButton fb_chest_del, fb_chest_complete;
    /**
     * ids and idStr hold the comma-joined cart ids for delete and checkout. The time fields hold
     * the values of the last selected row. All of them are rebuilt on each click.
     */
    private String ids = "", idStr = "", startTime = "", endTime = "", day = "";
    private TextView tv_chest_total;
    /**
     * Set to match the tab before each load, so the total computed in the load callback uses the
     * right formula.
     */
    private int pricefen = 0;//1-购买，0-分享
    private GetData getData;
    private long oldTime = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_chest;
    }

    @Override
    public void initUI() {
        SeetingWindow.SetTitleColor(getResources().getColor(R.color.theme_color), this);
        findID();
        // ButterKnife.bind must run before share is used below. Otherwise share is still
        // null there.
        ButterKnife.bind(this);
        getData = new GetData(aq, this);
        share.setChecked(true);
        // Share is the tab checked at start, so the first load asks for type "0".
        findShoppingCart("0");
        iv_title_back.setVisibility(View.GONE);
        tv_title_head_name.setText("百宝箱");
        // The edit action hands over to showRightChest and hides itself until the complete button
        // shows it again.
        setRightTitle("编辑", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightChest();
                tv_title_right.setVisibility(View.GONE);
            }
        });
        rv_chest_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        // convert runs each time a row view is bound or rebound. All listeners are set again on
        // every bind and close over that row's map and position.
        adapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_list_chest, arrayList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, final int position) {
                final ImageView iv_c_select = holder.getView(R.id.cb_c_select);
                ImageView iv_c_good_img = holder.getView(R.id.iv_c_good_img);
                ImageView iv_c_minus = holder.getView(R.id.iv_c_minus);
                ImageView iv_c_add = holder.getView(R.id.iv_c_add);
                TextView tv_c_price = holder.getView(R.id.tv_c_price);
                TextView tv_c_good_name = holder.getView(R.id.tv_c_good_name);
                TextView tv_chest_margin = holder.getView(R.id.tv_chest_margin);
                TextView tv_chest_insurance = holder.getView(R.id.tv_chest_insurance);
                TextView tv_chest_share_price = holder.getView(R.id.tv_chest_share_price);
                TextView tv_chest_share_day = holder.getView(R.id.tv_chest_share_day);
                final TextView tv_c_good_num = holder.getView(R.id.tv_c_good_num);
                LinearLayout ll_share_item = holder.getView(R.id.ll_share_item);
                TextView tv_c_spf = holder.getView(R.id.tv_c_spf);
                Picasso.with(ChestActivity.this).load(hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(iv_c_good_img);
                // The tab is read on every bind, so rebinding after a tab switch changes the
                // layout. Share rows show deposit, insurance, daily share price and share period;
                // buy rows show only the price.
                if (share.isChecked()) {
                    ll_share_item.setVisibility(View.VISIBLE);
                    tv_c_price.setVisibility(View.GONE);
                    tv_chest_margin.setText("保证金：¥" + hashMap.get("deposit"));
                    tv_chest_insurance.setText("保险：¥" + hashMap.get("safe"));
                    tv_chest_share_price.setText("¥" + hashMap.get("sharePrice") + "/天");
                    tv_chest_share_day.setText("共享期" + hashMap.get("day") + "天");
                } else {
                    ll_share_item.setVisibility(View.GONE);
                    tv_c_price.setVisibility(View.VISIBLE);
                    tv_c_price.setText("¥" + hashMap.get("price"));
                }
                tv_c_good_name.setText(hashMap.get("goodsname"));
                tv_c_spf.setText("规格：" + hashMap.get("specname"));
                tv_c_good_num.setText(hashMap.get("num"));
                iv_c_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        num = Integer.valueOf(tv_c_good_num.getText().toString());
                        // A count of 1 cannot go lower, so only the toast appears. The refresh and
                        // the new total still run in both branches.
                        if (num == 1) {
                            toastShort("商品数量不能少于1!");
                        } else {
                            num = num - 1;
                            // The server edit is sent and the local count changes right away.
                            // Neither waits for the reply; a refused edit reloads the tab.
                            editShooppingCart(hashMap.get("id"), String.valueOf(num));
                            hashMap.put("num", String.valueOf(num));
                            tv_c_good_num.setText(String.valueOf(num));
                        }
                        notifyDataSetChanged();
                        calculate(arrayList);
                    }
                });
                iv_c_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        num = Integer.valueOf(tv_c_good_num.getText().toString());
                        // goodsNum is the stock cap. With goodsNum 5 and a shown count of 5 the
                        // click only shows a toast; with a count of 4 the count goes to 5.
                        // parseInt needs goodsNum to be digits.
                        if (num >= Integer.parseInt(hashMap.get("goodsNum"))) {
                            toastShort("不能超过库存");
                        } else {
                            num = num + 1;
                            editShooppingCart(hashMap.get("id"), String.valueOf(num));
                            hashMap.put("num", String.valueOf(num));
                            tv_c_good_num.setText(String.valueOf(num));
                        }
                        notifyDataSetChanged();
                        calculate(arrayList);
                    }
                });
                // Only "0" draws the row as unselected; any other value, including a missing key,
                // draws it as selected.
                if ("0".equals(hashMap.get("isSelected"))) {
                    iv_c_select.setSelected(false);
                } else {
                    iv_c_select.setSelected(true);
                }
                iv_c_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share tab allows a single selection: clicking a row toggles it and
                        // clears every other row. For example, clicking row 1 while row 0 is
                        // selected leaves only row 1 selected, and clicking row 1 again leaves
                        // none selected.
                        if (share.isChecked()) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (position == i) {
                                    if ("0".equals(arrayList.get(i).get("isSelected"))) {
                                        arrayList.get(i).put("isSelected", "1");
                                    } else {
                                        arrayList.get(i).put("isSelected", "0");
                                    }
                                } else {
                                    arrayList.get(i).put("isSelected", "0");
                                }
                            }
                        } else {
                            // The buy tab allows several selections: only this row flips, and its
                            // icon is set at once as well as on the refresh below.
                            if ("0".equals(hashMap.get("isSelected"))) {
                                iv_c_select.setSelected(true);
                                hashMap.put("isSelected", "1");
                            } else {
                                iv_c_select.setSelected(false);
                                hashMap.put("isSelected", "0");
                            }
                        }
                        notifyDataSetChanged();
                        calculate(arrayList);
                        // checknum keeps the select-all box in step after a single row changes.
                        checknum(arrayList);
                    }
                });
                tv_c_good_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the name opens the goods detail page with this row's goods_id.
                        activity(new Intent(ChestActivity.this, GoodsDetailsActivity.class)
                                .putExtra("gid", hashMap.get("goods_id")));
                    }
                });
            }
        };
        rv_chest_list.setAdapter(adapter);
    }

    @Override
    public void updateUI(Message msg) {

    }

    private void findID() {
        // Looks up the views that ButterKnife does not bind. It runs from initUI before any of
        // these views is used.
        rv_chest_list = viewId(R.id.rv_chest_list);
        tv_title_head_name = viewId(R.id.tv_title_head_name);
        iv_title_back = viewId(R.id.iv_title_back);
        tv_chest_settlement = viewId(R.id.tv_chest_settlement);
        tv_title_right = viewId(R.id.tv_title_right);
        fb_chest_del = viewId(R.id.fb_chest_del);
        fb_chest_complete = viewId(R.id.fb_chest_complete);
        tv_chest_total = viewId(R.id.tv_chest_total);
    }

    @Override
    public void regUIEvent() {
        // Switching tabs empties the list and sets pricefen before the request, so the old tab's
        // rows and formula never mix with the new data. On the share tab, select-all is unchecked
        // and hidden, which keeps selectAll away from the single-selection tab.
        chest_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_chest_share) {
                    arrayList.clear();
                    pricefen = 0;
                    findShoppingCart("0");
                    select_all.setChecked(false);
                    select_all.setVisibility(View.GONE);
                } else {
                    arrayList.clear();
                    pricefen = 1;
                    findShoppingCart("1");
                    select_all.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_chest_settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored token is treated as not logged in: the user is sent to the login
                // screen and no order is built.
                if ("".equals(aq.getString("token"))) {
                    toastShort("请登录！");
                    activity(new Intent(ChestActivity.this, LoginRegActivity.class));
                } else {
                    // Selected ids are joined in list order with commas. For example, selected
                    // rows with ids 7 and 9 give "7,9".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < arrayList.size(); i++) {
                        if ("1".equals(arrayList.get(i).get("isSelected"))) {
                            // Start and end times and the day count come from the last selected
                            // row. In share mode at most one row can be selected.
                            startTime = arrayList.get(i).get("startTime");
                            endTime = arrayList.get(i).get("endTime");
                            day = arrayList.get(i).get("day");
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(",").append(arrayList.get(i).get("id"));
                            } else {
                                stringBuffer.append(arrayList.get(i).get("id"));
                            }
                        }
                    }
                    idStr = stringBuffer.toString().trim();
                    if ("".equals(idStr)) {
                        toastShort("请选择商品!");
                    } else {
                        // Share orders send type "1" together with the row's times and day count,
                        // and buy orders send type "2". These values differ from the "0"/"1" cart
                        // types used to load the tabs.
                        if (share.isChecked()) {
                            activity(new Intent(ChestActivity.this, ConfirmOrderActivity.class)
                                    .putExtra("idStr", idStr)
                                    .putExtra("startTime", startTime)
                                    .putExtra("endTime", endTime)
                                    .putExtra("day", day)
                                    .putExtra("type", "1")
                                    .putExtra("price", tv_chest_total.getText().toString().replace("合计：¥", "")));
                        } else {
                            // In both branches the price extra is the total label with its prefix
                            // removed: "合计：¥235.00" becomes "235.00". It therefore depends on the
                            // exact text that calculate writes.
                            activity(new Intent(ChestActivity.this, ConfirmOrderActivity.class)
                                    .putExtra("idStr", idStr)
                                    .putExtra("type", "2")
                                    .putExtra("price", tv_chest_total.getText().toString().replace("合计：¥", "")));
                        }
                    }
                }
            }
        });
        fb_chest_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion uses the same comma join as checkout and sends a single request for all
                // selected rows.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < arrayList.size(); i++) {
                    if ("1".equals(arrayList.get(i).get("isSelected"))) {
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",").append(arrayList.get(i).get("id"));
                        } else {
                            stringBuffer.append(arrayList.get(i).get("id"));
                        }
                    }
                }
                ids = stringBuffer.toString().trim();
                Log.e("ids-------------->", ids);
                if ("".equals(ids)) {
                    toastShort("请选择要删除的物品!");
                } else {
                    delShoppingCart(ids);
                }
            }
        });
        fb_chest_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode and shows the edit action again.
                HideRightChest();
                tv_title_right.setVisibility(View.VISIBLE);
            }
        });
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's state after the click decides the action, so every row is set to match
                // the box.
                if (select_all.isChecked()) {
                    selectAll(arrayList);
                } else {
                    unselectAll(arrayList);
                }
            }
        });
    }

    /**
     * type is "0" for share and "1" for buy. On success the rows are replaced with fresh ones that
     * are all unselected, so any reload also drops the user's selection and sets the total back to
     * 0.00.
     */
    private void findShoppingCart(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aq.getString("token"));
        params.put("type", type);
        getData.getData(params, getProgessDialog("正在加载...", false), DataUrl.findShoppingCart()
                , new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        Log.e(TAG, String.valueOf(data));
                        // The list is emptied here as well as by the callers, so a reply always
                        // replaces the rows and never adds to them.
                        if (arrayList.size() > 0) {
                            arrayList.clear();
                        }
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json = data.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                // optString gives an empty string for a missing key, so every row
                                // holds all these keys even if the server leaves some out.
                                hashMap.put("img", json.optString("img"));
                                hashMap.put("specname", json.optString("specname"));
                                hashMap.put("num", json.optString("num"));
                                hashMap.put("goods_id", json.optString("goods_id"));
                                hashMap.put("goodsname", json.optString("goodsname"));
                                hashMap.put("sharePrice", json.optString("sharePrice"));
                                hashMap.put("price", json.optString("price"));
                                hashMap.put("vipPrice", json.optString("vipPrice"));
                                hashMap.put("safe", json.optString("safe"));
                                hashMap.put("deposit", json.optString("deposit"));
                                hashMap.put("startTime", json.optString("startTime"));
                                hashMap.put("id", json.optString("id"));
                                hashMap.put("endTime", json.optString("endTime"));
                                hashMap.put("day", json.optString("day"));
                                hashMap.put("goodsNum", json.optString("goodsNum"));
                                hashMap.put("isSelected", "0");//默认不选中
                                arrayList.add(hashMap);
                            }
                        } else {
                            toastShort("百宝箱暂无数据!");
                        }
                        Log.e("data--------------->", String.valueOf(arrayList));
                        adapter.notifyDataSetChanged();
                        calculate(arrayList);
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * Sends the new count for one cart row. On success nothing more is needed, since the caller
     * has already updated the row. On failure the current tab is reloaded, so the shown counts go
     * back to the server's values and the selection is cleared.
     */
    private void editShooppingCart(String cartId, String num) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aq.getString("token"));
        params.put("cartId", cartId);
        params.put("num", num);
        getData.getData(params, getProgessDialog("正在修改...", true), DataUrl.editShooppingCart()
                , new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                        findShoppingCart(share.isChecked() ? "0" : "1");
                    }
                });
    }

    /**
     * cartId may hold several comma-joined ids. On success the list is cleared and the adapter
     * notified at once, and then the current tab is fetched again.
     */
    private void delShoppingCart(String cartId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aq.getString("token"));
        params.put("cartId", cartId);
        getData.getData(params, getProgessDialog("正在删除...", true), DataUrl.delShooppingCart()
                , new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        arrayList.clear();
                        adapter.notifyDataSetChanged();
                        if (share.isChecked()) {
                            findShoppingCart("0");
                        } else {
                            findShoppingCart("1");
                        }
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * Adds up the selected rows and writes the result to the total label. On the share tab each
     * row adds (deposit + safe) * num + sharePrice * day: deposit 100, safe 10, num 2, sharePrice
     * 5 and day 3 give 220 + 15 = 235.00, and the rental part is not multiplied by num. On the buy
     * tab each row adds price * num, so 12.5 * 3 gives 37.50. Float.valueOf needs every field used
     * from a selected row to parse as a number.
     */
    private void calculate(ArrayList<HashMap<String, String>> arrayList) {
        float total = 0;
        if (pricefen == 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if ("1".equals(arrayList.get(i).get("isSelected"))) {
                    float p = (Float.valueOf(arrayList.get(i).get("deposit")) + Float.valueOf(arrayList.get(i).get("safe")))
                            * Float.valueOf(arrayList.get(i).get("num"));
                    float day = Float.valueOf(arrayList.get(i).get("day"));
                    total += p + Float.valueOf(arrayList.get(i).get("sharePrice")) * day;
                }
            }
        } else if (pricefen == 1) {
            for (int i = 0; i < arrayList.size(); i++) {
                if ("1".equals(arrayList.get(i).get("isSelected"))) {
                    float p = Float.valueOf(arrayList.get(i).get("price"));
                    total += p * Float.valueOf(arrayList.get(i).get("num"));
                }
            }
        }
        // The pattern #0.00 gives two decimals and at least one whole digit, so 0 becomes 0.00.
        tv_chest_total.setText("合计：¥" + new DecimalFormat("#0.00").format(total));
    }

    /**
     * Marks every row as selected, then refreshes the list and the total. It does not enforce
     * single selection; its only caller is the select-all box, which is hidden on the share tab.
     */
    private void selectAll(ArrayList<HashMap<String, String>> listData) {
        for (int idx = 0; idx < listData.size(); idx++) {
            if ("0".equals(listData.get(idx).get("isSelected"))) {
                listData.get(idx).put("isSelected", "1");
            }

        }
        adapter.notifyDataSetChanged();
        calculate(listData);
    }

    /**
     * The reverse of selectAll: it clears every row's selection, so the total becomes 0.00.
     */
    public void unselectAll(ArrayList<HashMap<String, String>> listData) {
        for (int idx = 0; idx < listData.size(); idx++) {
            if ("1".equals(listData.get(idx).get("isSelected"))) {
                listData.get(idx).put("isSelected", "0");
            }
        }
        adapter.notifyDataSetChanged();
        calculate(listData);
    }

    /**
     * Checks select-all only when every row is selected: with 3 rows and 2 selected, the box is
     * unchecked. An empty list counts as all selected.
     */
    private void checknum(ArrayList<HashMap<String, String>> listData) {
        int num = 0;
        for (int i = 0; i < listData.size(); i++) {
            if ("1".equals(listData.get(i).get("isSelected"))) {
                num++;
            }
        }
        if (num == listData.size()) {
            select_all.setChecked(true);
        } else {
            select_all.setChecked(false);
        }
    }

    /**
     * Coming back to this screen, for example after a screen opened from here closes, reloads the
     * checked tab with the same steps as a tab switch. Counts, deletions and selection then start
     * again from the server's data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (share.isChecked()) {
            arrayList.clear();
            pricefen = 0;
            findShoppingCart("0");
            select_all.setChecked(false);
            select_all.setVisibility(View.GONE);
        } else {
            arrayList.clear();
            pricefen = 1;
            findShoppingCart("1");
            select_all.setVisibility(View.VISIBLE);
        }
    }
}
