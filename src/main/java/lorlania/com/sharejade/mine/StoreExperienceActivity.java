/*
 * Shows the partner stores in a vertical list and opens a store's detail page when a row is
 * tapped. initUI tints the system bars, sets the title, binds dataList to a CommonAdapter and then
 * calls findJoinByCity. findJoinByCity posts the login token and fills dataList from the reply's
 * "data" array before it notifies the adapter. The adapter and the request share the one dataList
 * object, so rows appear only once notifyDataSetChanged runs in the success callback. updateUI and
 * regUIEvent do nothing, and each row's click is wired inside convert.
 */
package lorlania.com.sharejade.mine;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店体验: lists the partner stores (findJoinByCity). Tapping one opens StoreDetailsActivity with
 * its "id".
 */
public class StoreExperienceActivity extends MyBaseNoSwipeBackActivity {
    private RecyclerView rv_store_list;
    /**
     * Backs the adapter. Each row holds the id, organName, address and phone of one store.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Created in initUI over dataList before findJoinByCity runs, because the request's success
     * callback calls notifyDataSetChanged on it.
     */
    private CommonAdapter<HashMap<String, String>> adapter;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        // Tints both system bars and paints the status bar with the back_title drawable.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("门店体验");
        rv_store_list = viewId(R.id.rv_store_list);
        rv_store_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Rows are drawn from the same dataList object that the request appends to, and the list
        // is only grown and re-notified, never replaced.
        adapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_store, dataList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> item, int position) {
                TextView tv_store_name = holder.getView(R.id.tv_store_name);
                TextView tv_store_address = holder.getView(R.id.tv_store_address);
                TextView tv_store_phone = holder.getView(R.id.tv_store_phone);
                tv_store_name.setText(item.get("organName"));
                tv_store_address.setText(item.get("address"));
                tv_store_phone.setText(item.get("phone"));
                // A new listener is set each time a holder is rebound, so a recycled row opens the
                // store of the item it now shows, not its earlier one.
                holder.getView(R.id.ll_item_store).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity(new Intent(StoreExperienceActivity.this, StoreDetailsActivity.class).putExtra("id", item.get("id")));
                    }
                });
            }
        };
        rv_store_list.setAdapter(adapter);
        // Loads only after the adapter is attached, so the notify in the callback has a list to
        // update.
        findJoinByCity();
    }

    @Override
    public void regUIEvent() {

    }

    /**
     * 获取加盟门店
     */
    private void findJoinByCity() {
        HashMap<String, Object> params = new HashMap<>();
        // Only the login token is sent, and the request carries no city parameter.
        params.put("loginToken", aQuery.getString("token"));
        getData.getData(params, getProgessDialog("正在加载...", true),
                DataUrl.findJoinByCity(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        // A missing or empty "data" array adds no rows and shows 暂无门店!, but the
                        // adapter is still notified below.
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json = data.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                // optString turns an absent key into an empty string, so a store
                                // without a phone shows a blank field instead of failing.
                                hashMap.put("id", json.optString("id"));
                                hashMap.put("organName", json.optString("organName"));
                                hashMap.put("address", json.optString("address"));
                                hashMap.put("phone", json.optString("phone"));
                                dataList.add(hashMap);
                            }
                        } else {
                            toastShort("暂无门店!");
                        }
                        // Runs on both branches so the list redraws after every successful reply;
                        // with N stores returned, dataList grows by N rows.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        // Shows the server's "info" text and leaves dataList and the list as they
                        // were.
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_store_experience;
    }
}
