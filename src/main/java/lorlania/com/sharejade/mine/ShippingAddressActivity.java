/*
 * Shows the signed-in user's shipping addresses in a paged, pull-to-refresh list. From the list
 * the user can delete an address, mark one as default, add or edit an address, or pick one to send
 * back to the caller. findUserAddress loads the page held in pageNo into arrayList, which backs
 * the RecyclerView adapter. A refresh, a default change, or a successful add or edit resets pageNo
 * to 1, clears the list and reloads it, while load-more moves pageNo forward and appends the new
 * rows. When the activity is started with the extra "change" equal to "change", tapping a row
 * returns that address to the caller.
 */
package lorlania.com.sharejade.mine;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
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
 * 收货地址
 */

public class ShippingAddressActivity extends MyBaseNoSwipeBackActivity implements OnRefreshListener,
        OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView swipe_target;
    /**
     * Rows of string fields copied from the server response. The adapter is built over this same
     * list and the field is never reassigned, so every update clears or fills it in place and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private CommonAdapter<HashMap<String, String>> adapter;
    private GetData getData;
    /**
     * One-based page index sent with each list request. Load-more raises it before requesting, and
     * it is lowered again when that page fails or comes back empty. For example, at page 2 a
     * load-more asks for page 3; if page 3 has no rows, pageNo returns to 2 and the next load-more
     * asks for page 3 again.
     */
    private int pageNo = 1;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("管理收货地址");
        findID();
        // GetData wraps the base class's aQuery and must exist before the first request below.
        getData = new GetData(aQuery, this);
        arrayList.clear();
        findUserAddress();
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // The title bar's right icon opens the new-address form with request code 16, which
        // onActivityResult handles by reloading from page 1.
        showRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityRequest(NewAddressActivity.class, 16);
            }
        });

        swipe_target.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        // Each row is bound from one map in arrayList; every listener captures that row's map, so
        // clicks act on the address shown in that row.
        adapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_rv_shipping_address,
                arrayList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, final int position) {
                TextView item_tv_sa_consignee = holder.getView(R.id.item_tv_sa_consignee);
                TextView item_tv_sa_contact = holder.getView(R.id.item_tv_sa_contact);
                TextView item_tv_sa_address = holder.getView(R.id.item_tv_sa_address);
                TextView item_tv_sa_edit = holder.getView(R.id.item_tv_sa_edit);
                TextView item_tv_sa_del = holder.getView(R.id.item_tv_sa_del);
                CheckBox item_cb_sa_default = holder.getView(R.id.item_cb_sa_default);
                LinearLayout ll_item_address = holder.getView(R.id.ll_item_address);

                item_tv_sa_consignee.setText(hashMap.get("consignee"));
                item_tv_sa_contact.setText(hashMap.get("phone"));
                // Province and street address are joined with a tab, the same format the row-pick
                // handler returns under "address".
                item_tv_sa_address.setText(hashMap.get("province") + "\t" + hashMap.get("address"));
                // The box is checked only for the exact string "1"; any other value, including the
                // empty string optString gives for a missing field, unchecks it. Both branches are
                // needed because recycled row views keep their old checked state.
                if ("1".equals(hashMap.get("isdefault")))
                    item_cb_sa_default.setChecked(true);
                else item_cb_sa_default.setChecked(false);

                item_tv_sa_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map itself is passed so the success callback can remove this row
                        // without another lookup.
                        deleteUserAddress(hashMap.get("id"), hashMap);
                    }
                });
                // A click toggles the box at once; on success the list is reloaded from page 1, so
                // every box is redrawn from the server's isdefault values.
                item_cb_sa_default.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserAddressDefault(hashMap.get("id"));
                    }
                });
                item_tv_sa_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the form with addressType "1" and this row's id under request code
                        // 18, which onActivityResult handles by reloading the list.
                        startActivityForResult(new Intent(ShippingAddressActivity.this, NewAddressActivity.class).
                                putExtra("addressType", "1").
                                putExtra("address_id", hashMap.get("id"))
                                , 18);
                    }
                });
                ll_item_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only when the caller asked to choose an address; otherwise tapping the
                        // row body does nothing.
                        if ("change".equals(getIntent().getStringExtra("change"))) {
                            Intent intent = new Intent();
                            intent.putExtra("consignee", hashMap.get("consignee"));
                            intent.putExtra("phone", hashMap.get("phone"));
                            intent.putExtra("addressId", hashMap.get("id"));
                            // The row's "baoyou" value is handed back under the key "freight".
                            intent.putExtra("freight", hashMap.get("baoyou"));
                            intent.putExtra("address", hashMap.get("province") + "\t" + hashMap.get("address"));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        };
        swipe_target.setAdapter(adapter);
    }


    private void findID() {
        swipeToLoadLayout = viewId(R.id.swipeToLoadLayout);
        swipe_target = viewId(R.id.swipe_target);
    }

    @Override
    public void regUIEvent() {

    }


    /**
     * 显示收货地址列表
     */
    private void findUserAddress() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("pageNo", pageNo);
        // The progress dialog text and the cancelable flag go to GetData together with the token
        // and page number.
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.findUserAddress(),
                new GetData.CallBackJSON() {

                    @Override
                    public void succeed(JSONObject jsonObject) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        // Page 1 replaces the list; later pages are appended to it.
                        if (pageNo == 1) arrayList.clear();
                        // optJSONArray returns null when "data" is absent or not an array, so that
                        // case takes the empty branch.
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json = data.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("consignee", json.optString("consignee"));
                                hashMap.put("address", json.optString("address"));
                                hashMap.put("province", json.optString("province"));
                                hashMap.put("phone", json.optString("phone"));
                                hashMap.put("baoyou", json.optString("baoyou"));
                                hashMap.put("id", json.optString("id"));
                                hashMap.put("isdefault", json.optString("isdefault"));
                                arrayList.add(hashMap);
                            }
                        } else {
                            // The toast appears on an empty page 1 and also when a later page has
                            // no more rows.
                            if (pageNo > 1) pageNo--;
                            toastShort("暂无收货地址!");
                        }
                        // Both indicators are stopped because this callback serves the initial
                        // load, refresh and load-more alike.
                        adapter.notifyDataSetChanged();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        // Same step back as the empty-page case, so a failed load-more page is
                        // requested again next time.
                        if (pageNo > 1) pageNo--;
                        toastShort(jsonObject.optString("info"));
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                });
    }

    /**
     * 删除地址
     */
    private void deleteUserAddress(String userAddressId, final HashMap<String, String> address) {
        // The delete request carries only the address id.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userAddressId", userAddressId);

        getData.getData(hashMap, getProgessDialog("正在删除...", true), DataUrl.deleteUserAddress(),
                new GetData.CallBackJSON() {

                    @Override
                    public void succeed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                        // ArrayList.remove(Object) matches with HashMap.equals, which compares
                        // contents, so this removes the first row whose fields equal this map's.
                        arrayList.remove(address);
                        // The list is not reloaded and pageNo stays the same; only the removed row
                        // disappears.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * 设置默认地址
     */
    private void updateUserAddressDefault(String userAddressId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("loginToken", aQuery.getString("token"));
        hashMap.put("userAddressid", userAddressId);

        getData.getData(hashMap, getProgessDialog("正在设置...", true), DataUrl.updateUserAddressDefault(),
                new GetData.CallBackJSON() {

                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // Other rows' default flags may change on the server, so the whole list is
                        // fetched again from page 1.
                        pageNo = 1;
                        arrayList.clear();
                        adapter.notifyDataSetChanged();
                        findUserAddress();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shipping_address;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the list as it is.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // A new address (16) and an edited address (18) both cause the same full reload
                // from page 1.
                case 16:
                    pageNo = 1;
                    arrayList.clear();
                    adapter.notifyDataSetChanged();
                    findUserAddress();
                    break;
                case 18:
                    pageNo = 1;
                    arrayList.clear();
                    adapter.notifyDataSetChanged();
                    findUserAddress();
                    break;
            }
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request, so it stays empty if the reload fails.
        pageNo = 1;
        arrayList.clear();
        adapter.notifyDataSetChanged();
        findUserAddress();
    }

    @Override
    public void onLoadMore() {
        // The matching step back on failure or an empty page is in findUserAddress.
        pageNo++;
        findUserAddress();
    }
}
