/*
 * Shows the signed-in user's collected goods in a list, lets them tick items while an edit bar is
 * shown, and deletes the ticked ones on the server. Collected items are fetched with the stored
 * login token and flattened into string maps in arrayList, which is the adapter's backing list.
 * Each map carries an "isSelected" flag of "0" or "1". The row ticks, the select-all checkbox and
 * the delete button all read or write that flag, and checknum keeps the select-all box in step
 * with it. After a successful delete the list is cleared and fetched again.
 */
package lorlania.com.sharejade.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.index.GoodsDetailsActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionActivity extends MyBaseNoSwipeBackActivity {
    @BindView(R.id.tv_mc_del)
    TextView tv_mc_del;
    @BindView(R.id.cb_mc_select_all)
    CheckBox cb_mc_select_all;
    /**
     * Built in initUI over arrayList; the click handlers and the load callback call
     * notifyDataSetChanged on it.
     */
    private CommonAdapter<HashMap<String, String>> adapter;
    @BindView(R.id.rv_mc_list)
    RecyclerView rv_mc_list;
    @BindView(R.id.rl_mc_edit)
    RelativeLayout rl_mc_edit;
    private GetData getData;
    /**
     * Shared by the adapter and every handler; each row is a map keyed by the server's field names
     * plus "isSelected".
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("我的收藏");
        // Binding has to happen before any @BindView field is touched, and the title button and
        // adapter below both use those fields.
        ButterKnife.bind(this);
        getData = new GetData(aQuery, this);
        // The success callback of this request calls adapter.notifyDataSetChanged, and adapter is
        // assigned further down in this method.
        findCollectionInfo();
        setRightTitle("编辑", R.color.text_color, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // The edit bar's visibility also serves as the edit-mode flag: convert reads it to
                // show or hide each row's tick, so every row is rebound afterwards.
                if (rl_mc_edit.getVisibility() == View.GONE) {
                    rl_mc_edit.setVisibility(View.VISIBLE);
                } else {
                    rl_mc_edit.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        rv_mc_list.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<HashMap<String, String>>(this.getApplicationContext(), R.layout.item_mc_item, arrayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final HashMap<String, String> hashMap, int i) {
                final ImageView iv_mc_good_img = viewHolder.getView(R.id.iv_mc_good_img);
                TextView tv_mc_good_name = viewHolder.getView(R.id.tv_mc_good_name);
                TextView tv_mc_good_price = viewHolder.getView(R.id.tv_mc_good_price);
                TextView tv_mc_good_deposit = viewHolder.getView(R.id.tv_mc_good_deposit);
                TextView tv_mc_good_share = viewHolder.getView(R.id.tv_mc_good_share);
                LinearLayout ll_item_mc = viewHolder.getView(R.id.ll_item_mc);
                final ImageView cb_mc_good_select = viewHolder.getView(R.id.cb_mc_good_select);
                if (rl_mc_edit.getVisibility() == View.GONE) {
                    cb_mc_good_select.setVisibility(View.GONE);
                } else {
                    cb_mc_good_select.setVisibility(View.VISIBLE);
                }
                // Any value other than "0", including a missing key, is shown as selected.
                if ("0".equals(hashMap.get("isSelected"))) {
                    cb_mc_good_select.setSelected(false);
                } else {
                    cb_mc_good_select.setSelected(true);
                }

                // A tap flips the map's flag and the view state, rebinds, then recounts. For
                // example, ticking the last unticked row of three makes checknum find 3 of 3 and
                // check select-all.
                cb_mc_good_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(hashMap.get("isSelected"))) {
                            cb_mc_good_select.setSelected(true);
                            hashMap.put("isSelected", "1");
                        } else {
                            cb_mc_good_select.setSelected(false);
                            hashMap.put("isSelected", "0");
                        }
                        notifyDataSetChanged();
                        checknum(arrayList);
                    }
                });
                // The same drawable is used while loading and on failure, so a broken image URL
                // looks like a slow one.
                Picasso.with(MyCollectionActivity.this).load(hashMap.get("goodsImg"))
                        .placeholder(R.drawable.loading_img)
                        .error(R.drawable.loading_img)
                        .into(iv_mc_good_img);

                tv_mc_good_name.setText(hashMap.get("goodsname"));
                // Prices are shown exactly as the server sent them, with no number formatting.
                tv_mc_good_price.setText("价格：¥" + hashMap.get("price"));
                tv_mc_good_deposit.setText("保证金：¥" + hashMap.get("deposit"));
                tv_mc_good_share.setText("共享金：¥" + hashMap.get("sharePrice") + "/天");
                // The details screen gets goods_id as "gid"; the separate "id" value is the
                // collection record and is what the delete request sends.
                ll_item_mc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity(new Intent(MyCollectionActivity.this, GoodsDetailsActivity.class)
                                .putExtra("gid", hashMap.get("goods_id")));
                    }
                });
            }
        };
        rv_mc_list.setAdapter(adapter);
    }

    @Override
    public void regUIEvent() {
        cb_mc_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects this click, so checking selects every row and
                // unchecking clears every row.
                if (cb_mc_select_all.isChecked()) {
                    selectAll(arrayList);
                } else {
                    unselectAll(arrayList);
                }
            }
        });
        tv_mc_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the "id" of each selected row with commas. For example, selected ids 5 and
                // 9 give "5,9"; the length check keeps a comma from leading the string.
                StringBuffer idstr = new StringBuffer();
                for (int i = 0; i < arrayList.size(); i++) {
                    if ("1".equals(arrayList.get(i).get("isSelected"))) {
                        if (idstr.length() > 0) {
                            idstr.append(",").append(arrayList.get(i).get("id"));
                        } else {
                            idstr.append(arrayList.get(i).get("id"));
                        }
                    }
                }
                // If nothing is selected, only a prompt is shown and no request is sent.
                if ("".equals(idstr.toString().trim())) {
                    toastShort("请选择商品!");
                } else {
                    delCollection(idstr.toString().trim());
                }
            }
        });
    }

    /**
     * Only flags that are exactly "0" become "1"; any other value is left as it is. The list is
     * then rebound.
     */
    private void selectAll(ArrayList<HashMap<String, String>> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if ("0".equals(arrayList.get(i).get("isSelected"))) {
                arrayList.get(i).put("isSelected", "1");
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void unselectAll(ArrayList<HashMap<String, String>> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if ("1".equals(arrayList.get(i).get("isSelected"))) {
                arrayList.get(i).put("isSelected", "0");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Select-all is checked only when every row's flag is "1". For example, 2 ticked rows out of 3
     * leave it unchecked.
     */
    private void checknum(ArrayList<HashMap<String, String>> arrayList) {
        int checknum = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if ("1".equals(arrayList.get(i).get("isSelected"))) {
                checknum++;
            }
        }
        if (checknum == arrayList.size()) {
            cb_mc_select_all.setChecked(true);
        } else {
            cb_mc_select_all.setChecked(false);
        }
    }

    /**
     * Posts the login token. On success it appends one map per element of "data"; on failure it
     * shows the server's "info" text.
     */
    private void findCollectionInfo() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginToken", aQuery.getString("token"));
        getData.getData(param, getProgessDialog("正在加载...", true), DataUrl.findCollectionInfo(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject json) {
                JSONArray data = json.optJSONArray("data");
                // If the "data" array is missing or empty, a "no collections" toast is shown, and
                // the list is still refreshed below.
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject collect = data.optJSONObject(i);
                        HashMap<String, String> collection_m = new HashMap<>();
                        collection_m.put("goodsImg", collect.optString("goodsImg"));
                        collection_m.put("sharePrice", collect.optString("sharePrice"));
                        collection_m.put("price", collect.optString("price"));
                        collection_m.put("goods_id", collect.optString("goods_id"));
                        collection_m.put("deposit", collect.optString("deposit"));
                        collection_m.put("goodsname", collect.optString("goodsname"));
                        collection_m.put("id", collect.optString("id"));
                        // Every freshly loaded row starts unselected.
                        collection_m.put("isSelected", "0");
                        // Rows are appended, not replaced, so callers that reload must clear
                        // arrayList first.
                        arrayList.add(collection_m);
                    }
                } else {
                    toastShort("暂无收藏!");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject json) {
                toastShort(json.optString("info"));
            }
        });
    }

    /**
     * Sends the token and the comma-separated ids. On success it reloads so the list matches the
     * server; on failure it shows "info".
     */
    private void delCollection(String idstr) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("loginToken", aQuery.getString("token"));
        param.put("idstr", idstr);
        getData.getData(param, getProgessDialog("正在删除...", true), DataUrl.delCollection(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject json) {
                // findCollectionInfo appends, so without this clear the rows that were kept would
                // appear twice.
                arrayList.clear();
                findCollectionInfo();
            }

            @Override
            public void failed(JSONObject json) {
                toastShort(json.optString("info"));
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_collection;
    }
}
