/*
 * Runs a search screen with two four-column grids of keyword chips, the user's past searches and
 * the popular searches, both requested from the server while the screen is built. Tapping a chip
 * or the search button sends that keyword to the search endpoint; a non-empty result is packed
 * into an Intent and opened in SearchResultActivity along with the keyword. The clear icon asks
 * the server to wipe the user's history and empties the history grid once the server confirms.
 * Every request carries the login token that aQuery returns for "token". The adapters hold
 * userList and hotList themselves, so those lists are changed in place and followed by
 * notifyDataSetChanged instead of being replaced.
 */
package lorlania.com.sharejade.index;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends MyBaseNoSwipeBackActivity {

    private MyRecyclerView rv_s_search_history;
    private MyRecyclerView rv_s_hot_search;
    private TextView tv_btn_search;
    private ImageView iv_search_clear;
    private EditText et_search_keywords;


    /**
     * Backing list of historyAdapter; each map holds one keyword under "search". findSearch fills
     * it and clearUserSearch empties it.
     */
    private ArrayList<HashMap<String, String>> userList = new ArrayList<>();
    /**
     * Backing list of hotAdapter, with the same single "search" key per map as userList.
     */
    private ArrayList<HashMap<String, String>> hotList = new ArrayList<>();
    /**
     * Goods rows from the latest search, keyed by the fields copied in search(); cleared at the
     * start of each successful search.
     */
    private ArrayList<HashMap<String, String>> searchList = new ArrayList<>();

    private GetData getData;

    private CommonAdapter<HashMap<String, String>> historyAdapter;
    private CommonAdapter<HashMap<String, String>> hotAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        // findID has to run first, because every later step, including the adapter setup, uses the
        // view fields it assigns.
        findID();
        getData = new GetData(aQuery, this);
        findSearch();
        // Four columns, so eight keywords lay out as two rows of four chips.
        rv_s_search_history.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        rv_s_hot_search.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        // The final hashMap is captured by the click listener, so a tap searches exactly the
        // keyword shown on that chip.
        historyAdapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_search_words, userList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                TextView item_tv_search_name = holder.getView(R.id.item_tv_search_name);
                LinearLayout ll_sw_key = holder.getView(R.id.ll_sw_key);
                item_tv_search_name.setText(hashMap.get("search"));
                ll_sw_key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(hashMap.get("search"));
                    }
                });
            }
        };
        // Binds chips the same way as the history grid, but from hotList.
        hotAdapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_search_words, hotList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                TextView item_tv_search_name = holder.getView(R.id.item_tv_search_name);
                LinearLayout ll_sw_key = holder.getView(R.id.ll_sw_key);
                item_tv_search_name.setText(hashMap.get("search"));
                ll_sw_key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(hashMap.get("search"));
                    }
                });
            }
        };
        rv_s_search_history.setAdapter(historyAdapter);
        rv_s_hot_search.setAdapter(hotAdapter);
    }

    private void findID() {
        rv_s_search_history = this.viewId(R.id.rv_s_search_history);
        rv_s_hot_search = this.viewId(R.id.rv_s_hot_search);
        tv_btn_search = this.viewId(R.id.tv_btn_search);
        iv_search_clear = this.viewId(R.id.iv_search_clear);
        et_search_keywords = this.viewId(R.id.et_search_keywords);
    }

    @Override
    public void regUIEvent() {
        tv_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard keeps a quick second tap from sending a second identical
                // search.
                if (!isFastDoubleClick()) {
                    // There is no local check on the keyword, so even an empty field sends a
                    // request and the server's answer decides between results and the no-goods
                    // toast.
                    search(etString(et_search_keywords));
                }
            }
        });
        iv_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFastDoubleClick()) {
                    // The clear request also goes through the double-click guard, so a quick
                    // repeat tap does not send it twice.
                    clearUserSearch();
                }
            }
        });
    }

    @Override
    public void updateUI(Message message) {

    }

    /**
     * 搜索记录
     */
    private void findSearch() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.findSearch(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray userSearch = data.optJSONArray("userSearchs");
                JSONArray hotSearch = data.optJSONArray("hotSearch");
                // Entries are appended rather than replacing the list; a missing or empty array
                // leaves the list as it was. For example, three objects in userSearchs add three
                // chips to the history grid.
                if (userSearch != null && userSearch.length() > 0) {
                    for (int i = 0; i < userSearch.length(); i++) {
                        JSONObject json = userSearch.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        // optString gives an empty string when "search" is absent, so such an
                        // entry shows as a blank chip instead of failing.
                        hashMap.put("search", json.optString("search"));
                        userList.add(hashMap);
                    }
                }
                if (hotSearch != null && hotSearch.length() > 0) {
                    for (int i = 0; i < hotSearch.length(); i++) {
                        JSONObject hot_json = hotSearch.optJSONObject(i);
                        HashMap<String, String> hotMap = new HashMap<>();
                        hotMap.put("search", hot_json.optString("search"));
                        hotList.add(hotMap);
                    }
                }
                // Both grids are refreshed once, after both lists have been filled.
                historyAdapter.notifyDataSetChanged();
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // On failure the server's "info" text is shown and both grids keep whatever they
                // held before.
                toastShort(jsonObject.optString("info"));
            }
        });
    }

    /**
     * 清除搜索记录
     */
    private void clearUserSearch() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        getData.getData(params, getProgessDialog("正在清除...", true), DataUrl.clearUserSearch(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // The server's own "info" text is used as the confirmation message.
                toastShort(jsonObject.optString("info"));
                // The local history is dropped only after the server confirms; when the request
                // fails, the chips stay.
                userList.clear();
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                toastShort(jsonObject.optString("info"));
            }
        });
    }

    /**
     * 搜索
     */
    private void search(final String keywords) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("search", keywords);
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.search(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // Clearing first keeps rows from an earlier search out of the new result list.
                searchList.clear();
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        // Each field is copied as a string; optString yields an empty string for a
                        // missing field, so the result screen finds a value under every key.
                        hashMap.put("img", json.optString("img"));
                        hashMap.put("sharePrice", json.optString("sharePrice"));
                        hashMap.put("price", json.optString("price"));
                        hashMap.put("vipPrice", json.optString("vipPrice"));
                        hashMap.put("safe", json.optString("safe"));
                        hashMap.put("deposit", json.optString("deposit"));
                        hashMap.put("goodsname", json.optString("goodsname"));
                        hashMap.put("id", json.optString("id"));
                        hashMap.put("salesvolume", json.optString("salesvolume"));
                        searchList.add(hashMap);
                    }
                    // An ArrayList of HashMaps is Serializable, which lets it travel as an Intent
                    // extra; the keyword rides along so the result screen knows what was searched.
                    activity(new Intent(SearchActivity.this, SearchResultActivity.class).putExtra("searchList", searchList).putExtra("keywords", keywords));
                } else {
                    // A missing or empty data array means no goods matched, so the user gets a
                    // toast and stays on this screen.
                    toastShort("暂无商品！");
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // A failed search shows the server's "info" text and leaves searchList as it was.
                toastShort(jsonObject.optString("info"));
            }
        });
    }
}
