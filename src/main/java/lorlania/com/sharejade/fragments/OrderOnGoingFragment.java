/*
 * Lists the signed-in user's ongoing orders under tabs for status "1", "2" and "3", and lets the
 * user cancel, pay, confirm receipt or track each order. initView picks the opening tab from type
 * and builds the outer adapter over the shared arrayList. Each bound row builds its own nested
 * adapter over the goods list stored in that row. unPay fills arrayList from the server reply and
 * notifies the adapter, while cancelOrder and confirmOrder reload their tab after a successful
 * call. The requests counter makes a reply drop out once a newer query has been sent.
 */
package lorlania.com.sharejade.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.BaseFragment;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.dialog.DialogPaymentDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint check on fragments that take constructor arguments. This one receives its
 * AQuery and type through the constructor rather than through arguments; the system restores it
 * through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class OrderOnGoingFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Its checked button decides which status regUIEvent queries; this and the other bound fields
     * are filled by the view binding class.
     */
    @BindView(R.id.rg_mo_order_state)
    RadioGroup rg_mo_order_state;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView list;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    /**
     * Checked in initView when type is "1", so the tab shown matches the status "2" query sent
     * there.
     */
    @BindView(R.id.rb_mo_send_goods)
    RadioButton rb_mo_send_goods;
    /**
     * Checked in initView when type is "2", matching the status "3" query.
     */
    @BindView(R.id.rb_mo_receiving)
    RadioButton rb_mo_receiving;
    /**
     * One map per order, keyed as unPay fills it; it is cleared and refilled in place, never
     * reassigned, and each refill ends with notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
    private CommonAdapter<HashMap<String, Object>> adapter;
    /**
     * Reassigned on every outer row bind, so it only refers to the goods adapter of the row bound
     * last.
     */
    private CommonAdapter<HashMap<String, String>> insideAdapter;
    /**
     * Source of the stored "token" sent with requests; created in initView when the no-argument
     * constructor left it null.
     */
    private AQuery aQuery;
    /**
     * Opening tab: "0", "1" and "2" map to status "1", "2" and "3" in initView; any other value
     * sends no query.
     */
    private String type;
    /**
     * Built in initView; every server call in this class goes through it with a CallBackJSON.
     */
    private GetData getData;
    private DialogPaymentDetails paymentDetails;
    /** Counts the order list requests, so only the reply to the latest one is shown. */
    private int requests;

    /**
     * The type given here picks the opening tab in initView.
     */
    public OrderOnGoingFragment(AQuery aQuery, String type) {
        this.aQuery = aQuery;
        this.type = type;
    }

    /**
     * The system restores the fragment through this when the activity is recreated. Type "0"
     * loads the layout's default tab; the tab it showed comes back with its views' state, and
     * initView gives it an AQuery of its own.
     */
    public OrderOnGoingFragment() {
        this.type = "0";
    }

    /**
     * The layout must hold every id the view binding class looks up.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_ongoing;
    }

    @Override
    protected void initView() {
        // The field outlives the view, so rows from an earlier view of this fragment would
        // otherwise stay.
        arrayList.clear();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Pull gestures are off, so onRefresh and onLoadMore below only reset the indicators.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        // Null only when the system created the fragment through the no-argument constructor.
        if (aQuery == null) {
            aQuery = new AQuery(getActivity());
        }
        getData = new GetData(aQuery, getContext());
        // Example: type "1" checks the send-goods button and queries status "2".
        if ("0".equals(type)) {
            unPay("1");
        } else if ("1".equals(type)) {
            rb_mo_send_goods.setChecked(true);
            unPay("2");
        } else if ("2".equals(type)) {
            rb_mo_receiving.setChecked(true);
            unPay("3");
        }
        Log.e("type", type);
        list.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        // Binds one order per row. Row views are reused, so each status branch below sets all four
        // buttons; a status other than "1", "2" or "3" keeps whatever visibility the reused view
        // last had.
        adapter = new CommonAdapter<HashMap<String, Object>>(getContext(), R.layout.item_order_list, arrayList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, Object> hashMap, int position) {
                TextView tv_oog_order_num = holder.getView(R.id.tv_oog_order_num);
                TextView tv_oog_status = holder.getView(R.id.tv_oog_status);
                TextView tv_btn_logistics = holder.getView(R.id.tv_btn_logistics);
                TextView tv_btn_cancel_order = holder.getView(R.id.tv_btn_cancel_order);
                TextView tv_btn_confirm_receipt = holder.getView(R.id.tv_btn_confirm_receipt);
                TextView tv_btn_go_pay = holder.getView(R.id.tv_btn_go_pay);
                MyRecyclerView mrv_oog_good_list = holder.getView(R.id.mrv_oog_good_list);

                tv_oog_order_num.setText("订单号：" + hashMap.get("ordernumber"));
                // Status "1" shows cancel and pay, "2" shows tracking only, "3" shows tracking and
                // confirm receipt.
                if ("1".equals(hashMap.get("order_status_id"))) {
                    tv_btn_cancel_order.setVisibility(View.VISIBLE);
                    tv_btn_go_pay.setVisibility(View.VISIBLE);
                    tv_btn_logistics.setVisibility(View.GONE);
                    tv_btn_confirm_receipt.setVisibility(View.GONE);
                    tv_oog_status.setText("未付款");
                }
                if ("2".equals(hashMap.get("order_status_id"))) {
                    tv_btn_cancel_order.setVisibility(View.GONE);
                    tv_btn_go_pay.setVisibility(View.GONE);
                    tv_btn_logistics.setVisibility(View.VISIBLE);
                    tv_btn_confirm_receipt.setVisibility(View.GONE);
                    tv_oog_status.setText("卖家发货");
                }
                if ("3".equals(hashMap.get("order_status_id"))) {
                    tv_btn_cancel_order.setVisibility(View.GONE);
                    tv_btn_go_pay.setVisibility(View.GONE);
                    tv_btn_logistics.setVisibility(View.VISIBLE);
                    tv_btn_confirm_receipt.setVisibility(View.VISIBLE);
                    tv_oog_status.setText("等待收货");
                }

                // A new layout manager and nested adapter are set on every bind, so the inner list
                // always shows this row's goods.
                mrv_oog_good_list.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
                // The cast holds because unPay stores the ArrayList from getInsideData under
                // "goodsList".
                insideAdapter = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_oog_list_item, (ArrayList<HashMap<String, String>>) hashMap.get("goodsList")) {
                    @Override
                    protected void convert(ViewHolder holder, final HashMap<String, String> map, int position) {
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

                        // The same drawable serves as placeholder and error image.
                        Picasso.with(getContext())
                                .load(map.get("img"))
                                .placeholder(R.drawable.loading_img)
                                .error(R.drawable.loading_img)
                                .into(iv_oog_good_img);
                        // The outer order's "type", not the goods item, decides the columns: "0"
                        // shows the share block with deposit, insurance, daily price and period,
                        // and hides the price; any other value does the reverse.
                        if ("0".equals(hashMap.get("type"))) {
                            ll_oog_share.setVisibility(View.VISIBLE);
                            tv_oog_good_price.setVisibility(View.GONE);
                        } else {
                            ll_oog_share.setVisibility(View.GONE);
                            tv_oog_good_price.setVisibility(View.VISIBLE);
                        }
                        tv_oog_good_name.setText(map.get("goodsname"));
                        tv_oog_good_spf.setText("规格：" + map.get("specname"));
                        tv_oog_deposit.setText("保证金：¥" + map.get("deposit"));
                        tv_oog_safe.setText("保险：" + map.get("safe"));
                        tv_oog_share_price.setText("共享金：¥" + map.get("sharePrice") + "/天");
                        tv_oor_share_day.setText("共享期：" + map.get("day"));
                        tv_oog_good_num.setText("×" + map.get("num"));
                        tv_oog_good_price.setText("价格：¥" + map.get("price"));
                    }
                };
                // Every row gets its own adapter instance, even though the insideAdapter field
                // keeps only the last one.
                mrv_oog_good_list.setAdapter(insideAdapter);
                insideAdapter.notifyDataSetChanged();

                // Only the dialog's confirm button calls cancelOrder; the dialog closes once the
                // request is sent, before any reply.
                tv_btn_cancel_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("提示")
                                .setContentText("确定取消订单？")
                                .setConfirmText("确定")
                                .setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        cancelOrder((String) hashMap.get("ordernumber"));
                                        sDialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });

                // Sends the confirmation at once, with no dialog.
                tv_btn_confirm_receipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmOrder((String) hashMap.get("ordernumber"));
                    }
                });

                // Opens a payment dialog with the order number, the fixed "1" argument and the
                // order total.
                tv_btn_go_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        paymentDetails = new DialogPaymentDetails(getActivity(), (String) hashMap.get("ordernumber"), "1", (String) hashMap.get("total"));
                        paymentDetails.show();
                    }
                });

                // Tracking is fetched on each tap, not stored in the row.
                tv_btn_logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectLogistics((String) hashMap.get("ordernumber"));
                    }
                });
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void regUIEvent() {
        // Each tab clears the shared list, and the rows shown, before querying. The three checks
        // are exclusive because only one id can be checked at a time.
        rg_mo_order_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_mo_for_payment) {
                    arrayList.clear();
                    adapter.notifyDataSetChanged();
                    unPay("1");
                }
                if (checkedId == R.id.rb_mo_send_goods) {
                    arrayList.clear();
                    adapter.notifyDataSetChanged();
                    unPay("2");
                }
                if (checkedId == R.id.rb_mo_receiving) {
                    arrayList.clear();
                    adapter.notifyDataSetChanged();
                    unPay("3");
                }
            }
        });
    }

    /**
     * Fetches orders with the given status and appends them to arrayList. Every caller clears the
     * list first, otherwise a tab switch would mix old and new rows, and a reply is dropped when a
     * later request has been sent.
     */
    private void unPay(String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("status", status);
        // Stamps this request. Example: switching from status "1" to "2" sends requests 1 and 2;
        // if reply 1 arrives last, 1 != 2 and it is ignored.
        final int request = ++requests;
        getData.getData(params, null, DataUrl.unPay(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                if (request != requests) {
                    return;
                }
                // optJSONArray gives null when "data" is absent or not an array, which lands in
                // the empty view like a zero-length array.
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    tv_empty.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    // Each order's fields are copied as strings, and its "goodsList" is converted
                    // for the nested adapter.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.optJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("total", json.optString("total"));
                        hashMap.put("totalNum", json.optString("totalNum"));
                        hashMap.put("ordernumber", json.optString("ordernumber"));
                        hashMap.put("order_status_id", json.optString("order_status_id"));
                        hashMap.put("id", json.optString("id"));
                        hashMap.put("type", json.optString("type"));
                        hashMap.put("goodsList", getInsideData(json.optJSONArray("goodsList")));
                        arrayList.add(hashMap);
                    }
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
                // Runs in both branches, so an empty reply also refreshes the list to match the
                // cleared arrayList.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // Shows the server's "info" text; the list is left as it was.
                Toast.makeText(getContext(), jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancelling only happens from status "1" rows, so success reloads that tab.
     */
    private void cancelOrder(String ordernumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("ordernumber", ordernumber);
        getData.getData(params, null, DataUrl.cancelOrder(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // The rows are redrawn once unPay's reply notifies the adapter.
                arrayList.clear();
                unPay("1");
            }

            @Override
            public void failed(JSONObject jsonObject) {
                showShortToast(jsonObject.optString("info"));
            }
        });
    }

    /**
     * Sends the order number without a token; on success it shows the server's message and reloads
     * the status "3" tab, where the confirm button appears.
     */
    private void confirmOrder(String ordernumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ordernumber", ordernumber);
        getData.getData(params, null, DataUrl.confirmOrder(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                adapter.notifyDataSetChanged();
                showShortToast(jsonObject.optString("info"));
                arrayList.clear();
                unPay("3");
            }

            @Override
            public void failed(JSONObject jsonObject) {
                showShortToast(jsonObject.optString("info"));
            }
        });
    }

    /**
     * Fetches the order's carrier and waybill and opens a tracking page for them with ACTION_VIEW.
     */
    private void selectLogistics(String ordernumber) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ordernumber", ordernumber);
        getData.getData(params, null, DataUrl.selectLogistics(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                // The "code" value fills the type parameter and "salNum" fills postid.
                Uri uri = Uri.parse("https://m.kuaidi100.com/index_all.html?type=" + data.optString("code") + "&postid=" + data.optString("salNum") + "&callbackurl=finish");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void failed(JSONObject jsonObject) {
                showShortToast(jsonObject.optString("info"));
            }
        });
    }

    /**
     * Converts an order's goods array into string maps for the nested adapter. A null or empty
     * array gives an empty list, never null. The list is returned as Object to fit the outer map's
     * value type.
     */
    private Object getInsideData(JSONArray jsonArray) {
        ArrayList<HashMap<String, String>> insideList = new ArrayList<HashMap<String, String>>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every field is read with optString, so a missing key becomes an empty string
                // instead of throwing.
                JSONObject json = jsonArray.optJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("img", json.optString("img"));
                hashMap.put("goodsname", json.optString("goodsname"));
                hashMap.put("sharePrice", json.optString("sharePrice"));
                hashMap.put("price", json.optString("price"));
                hashMap.put("num", json.optString("num"));
                hashMap.put("specname", json.optString("specname"));
                hashMap.put("ordernumber", json.optString("ordernumber"));
                hashMap.put("safe", json.optString("safe"));
                hashMap.put("vipPrice", json.optString("vipPrice"));
                hashMap.put("deposit", json.optString("deposit"));
                hashMap.put("day", json.optString("day"));
                insideList.add(hashMap);
            }
        }
        return insideList;
    }

    /**
     * Refresh is disabled in initView; this only clears the indicator and reloads nothing.
     */
    @Override
    public void onRefresh() {
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Load-more is disabled as well, and no further page is fetched.
     */
    @Override
    public void onLoadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }
}
