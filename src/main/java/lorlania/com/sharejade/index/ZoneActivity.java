/*
 * Shows a three-column grid of goods fetched page by page from the server, either by a special
 * value or by goods type, chosen from the "type" intent extra. initUI binds the views, sets the
 * title, sends the first request and builds the adapter over dataList. Each successful reply
 * copies its items into dataList and notifies the adapter, so pages pile up in the order they
 * arrive. Pull-to-refresh resets page and empties the list before asking again, while load-more
 * raises page and appends. Both request callbacks clear the refresh and load-more indicators on
 * success and on failure.
 */
package lorlania.com.sharejade.index;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.RequestData;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as both swipe listeners in initUI, so the pull and push gestures on
 * swipeToLoadLayout call onRefresh and onLoadMore here.
 */
public class ZoneActivity extends MyBaseNoSwipeBackActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Bound through the swipe_target id, which SwipeToLoadLayout uses to find the scrolling
     * content it wraps.
     */
    @BindView(R.id.swipe_target)
    RecyclerView rv_dataList;
    /**
     * One map per goods item, all values strings; it grows with every page and only onRefresh
     * empties it.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Built over dataList in initUI; after any change to the list, notifyDataSetChanged must be
     * called for the grid to show it.
     */
    private CommonAdapter<HashMap<String, String>> adapter;
    /**
     * Starts at 1. onRefresh resets it to 1, and onLoadMore raises it before sending, so the
     * second page requested is pageNo 2. A failed load-more lowers it again.
     */
    private int page = 1;//页码
    private GetData getData;

    /**
     * Left empty: this screen updates its views from the request callbacks, not through messages.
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
        ButterKnife.bind(this);
        // The title comes from the caller's "name" extra.
        setMyTitle(getIntent().getStringExtra("name"));
        getData = new GetData(aQuery, this);
        // A "special" type queries by the "special" extra; any other value, including no type at
        // all, queries by goods type. onRefresh and onLoadMore repeat this same check so every
        // page comes from one query.
        if ("special".equals(getIntent().getStringExtra("type"))) {
            findGoodsBySpecial(getIntent().getStringExtra("special"));
        } else {
            findGoodsByType();
        }
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //设置RecyclerView的布局样式
        rv_dataList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        adapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_good_list_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> map, int position) {
                ImageView item_iv_good_img = holder.
                        getView(R.id.item_iv_good_img);//商品主图
                TextView item_tv_good_name = holder.
                        getView(R.id.item_tv_good_name);//商品名称
                TextView item_tv_good_price = holder.
                        getView(R.id.item_tv_good_price);//商品价格
                LinearLayout ll_good_item = holder.getView(R.id.ll_good_item);
                // A fresh listener is set each time a holder is bound, and it closes over that
                // bind's map, so a recycled cell opens the goods item it now shows, passed on as
                // "gid".
                ll_good_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity(new Intent(ZoneActivity.this, GoodsDetailsActivity.class).
                                putExtra("gid", map.get("id")));
                    }
                });
                // optString gives an empty string for a missing field, so an item without "img"
                // loads null, which shows the placeholder instead of a recycled cell's picture.
                Picasso.with(ZoneActivity.this).load("".equals(map.get("img")) ? null : map.get("img")).
                        placeholder(R.drawable.loading_img).
                        error(R.drawable.loading_img).into(item_iv_good_img);
                item_tv_good_name.setText(map.get("goodsname"));
                // The price is shown as the raw string after a yuan sign; a missing price leaves
                // just the sign, since optString gives an empty string.
                item_tv_good_price.setText("¥" + map.get("price"));
            }
        };
        rv_dataList.setAdapter(adapter);
    }

    /**
     * Nothing to register here; cell clicks are set inside convert.
     */
    @Override
    public void regUIEvent() {

    }

    /**
     * 根据商品类型查询商品
     */
    private void findGoodsByType() {
        // pageNo is read from page at the moment of the call, so onRefresh and onLoadMore set page
        // before calling.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_type", getIntent().getStringExtra("id"));
        params.put("pageNo", page);
        RequestData.requestPost(getProgessDialog("正在加载...", true),
                DataUrl.findGoodsByType(), params, new RequestData.CallBackResult() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // optJSONArray yields null when "data" is missing or not an array, which
                        // falls into the same branch as an empty page.
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data!=null&&data.length()>0){
                            for (int i=0;i<data.length();i++){
                                JSONObject json = data.optJSONObject(i);
                                // Every field is copied with optString, so a key absent from the
                                // reply is stored as an empty string rather than null.
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("img", json.optString("img"));
                                hashMap.put("sharePrice", json.optString("sharePrice"));
                                hashMap.put("price", json.optString("price"));
                                hashMap.put("vipPrice", json.optString("vipPrice"));
                                hashMap.put("safe", json.optString("safe"));
                                hashMap.put("deposit", json.optString("deposit"));
                                hashMap.put("goodsname", json.optString("goodsname"));
                                hashMap.put("id", json.optString("id"));
                                hashMap.put("salesvolume", json.optString("salesvolume"));
                                hashMap.put("goods_type_id", json.optString("goods_type_id"));
                                hashMap.put("brand", json.optString("brand"));
                                // Rows are appended, so page 2's items follow page 1's in the
                                // grid.
                                dataList.add(hashMap);
                            }
                        }else {
                            // Shown whenever a reply has no items, both on a first load and on a
                            // load-more past the last page.
                            toastShort("暂无数据!");
                        }
                        // Called even when nothing was added, which also redraws the grid after a
                        // refresh that emptied it.
                        adapter.notifyDataSetChanged();
                        // Both flags are cleared because the same callback answers a refresh and a
                        // load-more alike.
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        // On failure the server's "info" text is shown, a load-more's page is
                        // taken back so the next one asks for it again, and both indicators are
                        // cleared so the layout does not stay stuck loading.
                        toastShort(jsonObject.optString("info"));
                        // The guard keeps page at 1 or above: a load-more that raised page from 1
                        // to 2 and failed drops it back to 1, while a failed first load stays at
                        // 1.
                        if (page > 1) {
                            page--;
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 根据特殊商品类型查询商品
     *
     * @param special
     */
    private void findGoodsBySpecial(String special) {
        // Works like findGoodsByType, but sends the given special value instead of the goods_type
        // extra, to the special-goods URL; its reply and failure handling match findGoodsByType's
        // exactly.
        HashMap<String, Object> params = new HashMap<>();
        params.put("special", special);
        params.put("pageNo", page);
        RequestData.requestPost(getProgessDialog("正在加载...", true),
                DataUrl.findGoodsBySpecial(), params, new RequestData.CallBackResult() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data!=null&&data.length()>0){
                            for (int i=0;i<data.length();i++){
                                JSONObject json = data.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("img", json.optString("img"));
                                hashMap.put("sharePrice", json.optString("sharePrice"));
                                hashMap.put("price", json.optString("price"));
                                hashMap.put("vipPrice", json.optString("vipPrice"));
                                hashMap.put("safe", json.optString("safe"));
                                hashMap.put("deposit", json.optString("deposit"));
                                hashMap.put("goodsname", json.optString("goodsname"));
                                hashMap.put("id", json.optString("id"));
                                hashMap.put("salesvolume", json.optString("salesvolume"));
                                hashMap.put("goods_type_id", json.optString("goods_type_id"));
                                hashMap.put("brand", json.optString("brand"));
                                dataList.add(hashMap);
                            }
                        }else {
                            toastShort("暂无数据!");
                        }
                        adapter.notifyDataSetChanged();
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                        if (page > 1) {
                            page--;
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public int getLayout() {
        // Same list layout as AllCommentsActivity, holding swipeToLoadLayout and the swipe_target
        // RecyclerView.
        return R.layout.activity_list;
    }

    @Override
    public void onRefresh() {
        // Reset first so the request below asks for pageNo 1.
        page=1;
        // Old rows are dropped and the grid redrawn before the request, so the reply is not
        // appended after stale items.
        dataList.clear();
        adapter.notifyDataSetChanged();
        if ("special".equals(getIntent().getStringExtra("type"))){
            findGoodsBySpecial(getIntent().getStringExtra("special"));
        }else {
            findGoodsByType();
        }
    }

    @Override
    public void onLoadMore() {
        // The list is kept, so the next page's items land below the ones already shown.
        page++;
        if ("special".equals(getIntent().getStringExtra("type"))){
            findGoodsBySpecial(getIntent().getStringExtra("special"));
        }else {
            findGoodsByType();
        }
    }
}
