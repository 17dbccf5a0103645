/*
 * Lists the user's orders for one status tab, fetched from the server, with per-order buttons that
 * open the follow-up screens or delete the order. initView picks the starting tab from type, sends
 * the first request and builds the outer adapter; regUIEvent reloads whenever another tab is
 * checked. unPay fills the shared arrayList that the outer adapter shows, and each bound row
 * builds an inner adapter over that order's goods list from getInsideData. A request counter lets
 * only the newest list reply change the screen.
 */
package lorlania.com.sharejade.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import lorlania.com.sharejade.dialog.ChangeReturnTypeDialog;
import lorlania.com.sharejade.dialog.DialogPaymentDetails;
import lorlania.com.sharejade.interfaces.BackStr;
import lorlania.com.sharejade.mine.ApplyAfterSalesActivity;
import lorlania.com.sharejade.mine.CommentActivity;
import lorlania.com.sharejade.mine.OrderDetailsActivity;
import lorlania.com.sharejade.mine.RenewalExtensionActivity;
import lorlania.com.sharejade.mine.ReturnByMailActivity;
import lorlania.com.sharejade.mine.ReturnByStoresActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment's constructor takes the AQuery and the starting tab, so this lint check is
 * suppressed; the system restores it through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class OldOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {


    /**
     * Its checked button decides which order status regUIEvent requests.
     */
    @BindView(R.id.rg_oo_order_state)
    RadioGroup rg_oo_order_state;
    /**
     * Its refresh and load-more callbacks only stop their indicators.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipe_target;
    /**
     * Shown in place of swipe_target when a reply carries no orders.
     */
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Bound so initView can check this tab when type is "3"; rb_oo_after_sale is checked the same
     * way for type "4".
     */
    @BindView(R.id.rb_oo_evaluation)
    RadioButton rb_oo_evaluation;

    @BindView(R.id.rb_oo_after_sale)
    RadioButton rb_oo_after_sale;

    /**
     * Outer adapter over arrayList; its rows read the order maps that unPay builds.
     */
    private CommonAdapter<HashMap<String, Object>> adapter;
    /**
     * Overwritten on every row bind, so it holds only the adapter of the last row bound.
     */
    private CommonAdapter<HashMap<String, String>> insideAdapter;

    /**
     * Each entry is one order with String values under its keys and, under "goodsList", the list
     * from getInsideData. unPay appends to it, delOrder removes from it, and the tab listener
     * clears it.
     */
    private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
    //适配器数据接受

    private String type; //判断获取的数据属于哪个分类

    /**
     * unPay reads the login token from it; it is null after a system restore until initView
     * creates one.
     */
    private AQuery aQuery;

    /**
     * Created in initView; every request in this class goes through it.
     */
    private GetData getData;

    /** Counts the order list requests, so only the reply to the latest one is shown. */
    private int requests;

    /**
     * type "3" or "4" picks a starting tab in initView; any other value, null included, starts on
     * status "4".
     */
    public OldOrderFragment(AQuery aQuery, String type) {
        this.aQuery = aQuery;
        this.type = type;
    }

    /**
     * The system restores the fragment through this when the activity is recreated; the tab it
     * showed comes back with its views' state, and initView gives it an AQuery of its own.
     */
    public OldOrderFragment() {
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_old_order;
    }


    /**
     * Replaced with a new dialog on each return click.
     */
    private ChangeReturnTypeDialog returnTypeDialog;

    /**
     * Replaced with a new dialog on each buy-again click.
     */
    private DialogPaymentDetails paymentDetails;

    @Override
    protected void initView() {
        // Emptied because unPay appends; if initView runs again on this instance, the old orders
        // would otherwise stay in front of the new ones.
        arrayList.clear();
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // A fragment made through the no-argument constructor has no AQuery, and unPay needs one
        // for the token.
        if (aQuery == null) {
            aQuery = new AQuery(getActivity());
        }
        // Must exist before the unPay calls just below, which send their request through it.
        getData = new GetData(aQuery, getContext());
        // Example: type "3" checks the evaluation tab and asks for status "5"; type "4" checks the
        // after-sale tab and asks for "7"; anything else asks for "4".
        if ("3".equals(type)) {
            rb_oo_evaluation.setChecked(true);
            unPay("5");
        } else if ("4".equals(type)) {
            rb_oo_after_sale.setChecked(true);
            unPay("7");
        } else {
            unPay("4");
        }
        swipe_target.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // succeed in unPay notifies this adapter, which is only assigned here, after the first
        // request has been sent.
        adapter = new CommonAdapter<HashMap<String, Object>>(getContext(), R.layout.item_order_list, arrayList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, Object> orderMap, int position) {
                TextView tv_oog_order_num = holder.getView(R.id.tv_oog_order_num);
                TextView tv_btn_go_evaluate = holder.getView(R.id.tv_btn_go_evaluate);
                TextView tv_btn_go_return = holder.getView(R.id.tv_btn_go_return);
                TextView tv_btn_renewal_extension = holder.getView(R.id.tv_btn_renewal_extension);
                TextView tv_btn_buy_again = holder.getView(R.id.tv_btn_buy_again);
                TextView tv_btn_apply_after = holder.getView(R.id.tv_btn_apply_after);
                TextView tv_btn_del_order = holder.getView(R.id.tv_btn_del_order);
                TextView tv_btn_check_details = holder.getView(R.id.tv_btn_check_details);

                final MyRecyclerView mrv_oog_good_list = holder.getView(R.id.mrv_oog_good_list);
                // The cast relies on goodsList being the list built by getInsideData. The row's
                // buttons act on the first goods item of this row's own order.
                final ArrayList<HashMap<String, String>> goodsList = (ArrayList<HashMap<String, String>>) orderMap.get("goodsList");
                // An order with no goods gets an empty map, so the button handlers pass null
                // values instead of failing on get(0).
                final HashMap<String, String> goodMap = goodsList.isEmpty() ? new HashMap<String, String>() : goodsList.get(0);
                tv_oog_order_num.setText("订单号：" + orderMap.get("ordernumber"));
                // Each status block below sets all seven buttons visible or gone, so a recycled
                // row shows only its own order's buttons. A status other than "4", "5", "7" or "8"
                // changes none of them.
                if ("4".equals(orderMap.get("order_status_id"))) {//待归还
                    tv_btn_go_return.setVisibility(View.VISIBLE);
                    tv_btn_renewal_extension.setVisibility(View.VISIBLE);

                    tv_btn_go_evaluate.setVisibility(View.GONE);
                    tv_btn_buy_again.setVisibility(View.GONE);
                    tv_btn_apply_after.setVisibility(View.GONE);
                    tv_btn_del_order.setVisibility(View.GONE);

                    tv_btn_check_details.setVisibility(View.GONE);
                }

                if ("5".equals(orderMap.get("order_status_id"))) {//待评价

                    tv_btn_go_return.setVisibility(View.GONE);
                    tv_btn_renewal_extension.setVisibility(View.GONE);

                    tv_btn_go_evaluate.setVisibility(View.VISIBLE);

                    tv_btn_buy_again.setVisibility(View.GONE);
                    tv_btn_apply_after.setVisibility(View.GONE);
                    tv_btn_del_order.setVisibility(View.GONE);
                    tv_btn_check_details.setVisibility(View.GONE);
                }

                // Completed orders offer evaluation and after-sale. For example, type "1" adds buy
                // again and hides delete, while any other type shows delete instead.
                if ("8".equals(orderMap.get("order_status_id"))) {//已完成

                    tv_btn_go_return.setVisibility(View.GONE);
                    tv_btn_renewal_extension.setVisibility(View.GONE);
                    tv_btn_check_details.setVisibility(View.GONE);

                    tv_btn_go_evaluate.setVisibility(View.VISIBLE);
                    tv_btn_apply_after.setVisibility(View.VISIBLE);
                    if ("1".equals(orderMap.get("type"))) {
                        tv_btn_buy_again.setVisibility(View.VISIBLE);
                        tv_btn_del_order.setVisibility(View.GONE);
                    } else {
                        tv_btn_buy_again.setVisibility(View.GONE);
                        tv_btn_del_order.setVisibility(View.VISIBLE);
                    }
                }
                // Status "7" leaves only the details button.
                if ("7".equals(orderMap.get("order_status_id"))) {
                    tv_btn_go_return.setVisibility(View.GONE);
                    tv_btn_renewal_extension.setVisibility(View.GONE);

                    tv_btn_go_evaluate.setVisibility(View.GONE);
                    tv_btn_buy_again.setVisibility(View.GONE);
                    tv_btn_apply_after.setVisibility(View.GONE);
                    tv_btn_del_order.setVisibility(View.GONE);

                    tv_btn_check_details.setVisibility(View.VISIBLE);
                }
                mrv_oog_good_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                // A new inner adapter is built on every bind.
                insideAdapter = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_oog_list_item, goodsList) {
                    @Override
                    protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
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
                        // The loading drawable also stands in when the image fails to load.
                        Picasso.with(getContext()).load(hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(iv_oog_good_img);
                        // orderMap is the enclosing row's order. Type "0" shows the share block
                        // and hides the plain price, and every other type does the reverse.
                        if ("0".equals(orderMap.get("type"))) {
                            ll_oog_share.setVisibility(View.VISIBLE);
                            tv_oog_good_price.setVisibility(View.GONE);
                        } else {
                            ll_oog_share.setVisibility(View.GONE);
                            tv_oog_good_price.setVisibility(View.VISIBLE);
                        }
                        tv_oog_good_name.setText(hashMap.get("goodsname"));
                        tv_oog_good_spf.setText("规格：" + hashMap.get("specname"));
                        tv_oog_deposit.setText("保证金：¥" + hashMap.get("deposit"));
                        tv_oog_safe.setText("保险：" + hashMap.get("safe"));
                        // For example, sharePrice "12" is shown as "共享金：¥12/天".
                        tv_oog_share_price.setText("共享金：¥" + hashMap.get("sharePrice") + "/天");
                        tv_oor_share_day.setText("共享期：" + hashMap.get("day"));
                        tv_oog_good_num.setText("×" + hashMap.get("num"));
                        tv_oog_good_price.setText("价格：¥" + hashMap.get("price"));
                    }
                };
                mrv_oog_good_list.setAdapter(insideAdapter);
                // Renewal gets the order's id and number plus the first goods item's share price,
                // name and image.
                tv_btn_renewal_extension.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext().startActivity(new Intent(getContext(), RenewalExtensionActivity.class)
                                .putExtra("order_id", (String) orderMap.get("id"))
                                .putExtra("ordernumber", (String) orderMap.get("ordernumber"))
                                .putExtra("sharePrice", goodMap.get("sharePrice"))
                                .putExtra("goodsname", goodMap.get("goodsname"))
                                .putExtra("good_img", goodMap.get("img")));
                    }
                });
                tv_btn_go_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog reports the chosen way back as a string. "1" opens the mail
                        // return screen and any other value the store return screen. Both receive
                        // the whole goodMap as a Serializable extra.
                        returnTypeDialog = new ChangeReturnTypeDialog(getActivity(), new BackStr() {
                            @Override
                            public void strings(String content) {
                                if ("1".equals(content)) {
                                    getActivity().startActivity(new Intent(getActivity(), ReturnByMailActivity.class).putExtra("good", goodMap));
                                } else {
                                    getActivity().startActivity(new Intent(getActivity(), ReturnByStoresActivity.class).putExtra("good", goodMap));
                                }
                            }
                        });
                        returnTypeDialog.show(Gravity.CENTER);
                    }
                });
                tv_btn_go_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Evaluation gets the order id and the first goods item's image.
                        getActivity().startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("order_id", (String) orderMap.get("id")).putExtra("good_img", goodMap.get("img")));
                    }
                });
                tv_btn_apply_after.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After-sale gets the order's total and type plus the first goods item's
                        // map.
                        getActivity().startActivity(new Intent(getActivity(), ApplyAfterSalesActivity.class)
                                .putExtra("total", (String) orderMap.get("total"))
                                .putExtra("type", (String) orderMap.get("type"))
                                .putExtra("good", goodMap));
                    }
                });
                tv_btn_del_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's own map is passed so delOrder can remove it from arrayList on
                        // success.
                        delOrder(orderMap);
                    }
                });
                tv_btn_buy_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type argument is passed as the fixed string "1" for every order.
                        paymentDetails = new DialogPaymentDetails(getActivity(), (String) orderMap.get("ordernumber"), "1", (String) orderMap.get("total"));
                        // The order number and total come from this row's order.
                        paymentDetails.show();
                    }
                });

                tv_btn_check_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Details get only the order id.
                        getActivity().startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                                .putExtra("order_id", (String) orderMap.get("id"))
                        );
                    }
                });
            }
        };
        swipe_target.setAdapter(adapter);
    }

    @Override
    public void regUIEvent() {
        // The list is cleared and the adapter notified before the request, so the previous tab's
        // orders vanish at once instead of staying until the reply arrives.
        rg_oo_order_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                arrayList.clear();
                adapter.notifyDataSetChanged();
                // Return maps to "4", evaluation to "5", completed to "8" and after-sale to "7".
                // Any other id leaves the list empty and sends nothing.
                if (checkedId == R.id.rb_oo_return) {
                    unPay("4");
                }
                if (checkedId == R.id.rb_oo_evaluation) {
                    unPay("5");
                }
                if (checkedId == R.id.rb_oo_complete) {
                    unPay("8");
                }
                if (checkedId == R.id.rb_oo_after_sale) {
                    unPay("7");
                }
            }
        });
    }

    /**
     * Requests the orders with the given status for the stored login token. On success it appends
     * them to arrayList, so callers clear the list first; a reply is dropped when a later request
     * has been sent. On failure it shows the server's info text and leaves the list as it is.
     */
    private void unPay(String status) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("status", status);
        // Each call gets a distinct number. For example, two quick tab switches send requests 1
        // and 2, and reply 1 arriving afterwards fails the check below and is dropped.
        final int request = ++requests;
        getData.getData(params, null, DataUrl.unPay(), new GetData.CallBackJSON() {

            @Override
            public void succeed(JSONObject jsonObject) {
                if (request != requests) {
                    return;
                }
                // optJSONArray yields null when "data" is missing or not an array. Null and empty
                // both show tv_empty and leave the already cleared list empty.
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    tv_empty.setVisibility(View.GONE);
                    swipe_target.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.optJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // optString returns "" for a missing key, so an order without
                        // order_status_id matches no status block in the row binding.
                        hashMap.put("total", json.optString("total"));
                        hashMap.put("totalNum", json.optString("totalNum"));
                        hashMap.put("ordernumber", json.optString("ordernumber"));
                        hashMap.put("order_status_id", json.optString("order_status_id"));
                        hashMap.put("id", json.optString("id"));
                        hashMap.put("type", json.optString("type"));
                        // Stored as the ArrayList that the row binding casts back and hands to its
                        // inner adapter.
                        hashMap.put("goodsList", getInsideData(json.optJSONArray("goodsList")));
                        arrayList.add(hashMap);
                    }
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                    swipe_target.setVisibility(View.GONE);
                }
                // Runs in both branches, so the list redraws whether it was filled or left empty.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // This path does not compare request numbers, so the text of an older request's
                // failure is still shown.
                Toast.makeText(getContext(), jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends only the order id. On success the order's row is removed. Both outcomes show the
     * server's info text.
     */
    private void delOrder(final HashMap<String, Object> order) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", order.get("id"));
        getData.getData(params, null, DataUrl.delOrder(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // remove uses HashMap equality, so it drops the first entry whose contents equal
                // this order. That is the row's own map unless an earlier order has identical
                // fields.
                arrayList.remove(order);
                adapter.notifyDataSetChanged();
                Toast.makeText(getContext(), jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                Toast.makeText(getContext(), jsonObject.optString("info"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Always returns an ArrayList of String maps, empty when the array is null or has no elements,
     * never null. The row binding's cast depends on that type.
     */
    private Object getInsideData(JSONArray jsonArray) {
        ArrayList<HashMap<String, String>> insideList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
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
     * Neither swipe gesture fetches data; the list changes only through initView, tab switches and
     * deletions.
     */
    @Override
    public void onRefresh() {
        //设置下拉状态为false,否则一直显示下拉状态
        swipeToLoadLayout.setRefreshing(false);
    }


    @Override
    public void onLoadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }
}
