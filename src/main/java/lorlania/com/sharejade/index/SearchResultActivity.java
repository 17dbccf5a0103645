/*
 * Shows goods search results passed in from the previous screen, and lets the user search again,
 * sort, filter, and switch between a one-column list and a two-column grid. initUI takes the
 * results and keywords from the launching Intent and binds the list adapter. regUIEvent wires the
 * buttons, and each one ends in search or findGoodsByCondition. Both requests refill the one
 * shared arrayList in place and then notify whichever adapter listAdapter holds at that moment, so
 * every adapter built here stays bound to that same list object. Tapping a row or cell opens
 * GoodsDetailsActivity with that item's id as "gid".
 */
package lorlania.com.sharejade.index;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.library.toolkit.ScreenUtil;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zyyoona7.popup.EasyPopup;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.dialog.DialogFilter;
import lorlania.com.sharejade.interfaces.BackFilter;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * viewId, etString, aQuery, activity, toastShort and getProgessDialog are used throughout but not
 * declared here, so they come from the base activity.
 */
public class SearchResultActivity extends MyBaseNoSwipeBackActivity {

    private RecyclerView rv_rs_result_list;
    private CheckBox cb_change_list_type;
    private EditText et_sr_key_words;
    private TextView tv_sr_filter;
    private ImageView iv_rs_search;
    private TextView tv_rs_comprehensive;
    private TextView tv_rs_price;
    private TextView tv_rs_sentiment;
    /**
     * Replaced with a new adapter each time the layout toggle changes. Request callbacks read this
     * field when they finish, so they refresh whichever adapter is in use at that moment.
     */
    private CommonAdapter<HashMap<String, String>> listAdapter;
    /**
     * Backing data for every adapter built in this class. Request callbacks clear and refill this
     * object instead of assigning a new list, because each adapter keeps the reference it was
     * built with. After initUI it points to the list taken from the Intent.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Rebuilt by initPopupWindow on every sort-button tap, together with tv_pop_high and
     * tv_pop_low below, which always belong to the most recent popup.
     */
    private EasyPopup easyPopup;
    private TextView tv_pop_high;
    private TextView tv_pop_low;
    private DialogFilter dialogFilter;
    /**
     * Created in initUI, and both request methods send through it, so neither can run before
     * initUI.
     */
    private GetData getData;

    @Override
    public int getLayout() {
        return R.layout.activity_result_search;
    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        // Views must be looked up before the text and adapter below are set on them, and
        // regUIEvent relies on the same fields.
        findID();
        arrayList.clear();
        // The list passed as "searchList" replaces the field, so the clear above only empties the
        // initial empty list. From here on, this Intent list is the object that later requests
        // refill.
        arrayList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("searchList");
        et_sr_key_words.setText(getIntent().getStringExtra("keywords"));
        Log.e("-------------->", "" + arrayList);
        getData = new GetData(aQuery, SearchResultActivity.this);
        rv_rs_result_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Linear row layout showing image, name, price, daily share price and deposit. The
        // toggle's unchecked branch rebuilds this same adapter.
        listAdapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_search_reslut_list, arrayList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                ImageView iv_srl_img = holder.getView(R.id.iv_srl_img);
                TextView tv_srl_name = holder.getView(R.id.tv_srl_name);
                TextView tv_srl_price = holder.getView(R.id.tv_srl_price);
                TextView tv_srl_share = holder.getView(R.id.tv_srl_share);
                TextView tv_srl_deposit = holder.getView(R.id.tv_srl_deposit);
                LinearLayout ll_srl = holder.getView(R.id.ll_srl);
                // Picasso rejects an empty path, so a missing image loads null, which shows the
                // placeholder instead of a recycled row's picture. The grid layout does the same.
                Picasso.with(SearchResultActivity.this).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img)
                        .error(R.drawable.loading_img).into(iv_srl_img);
                tv_srl_name.setText(hashMap.get("goodsname"));
                // For example, price "120" shows as 价格：¥120, and on the next line sharePrice "5"
                // shows as 共享金：¥5/天. For rows parsed by the request callbacks, an absent field is
                // stored as "", so the label ends right after ¥.
                tv_srl_price.setText("价格：¥" + hashMap.get("price"));
                tv_srl_share.setText("共享金：¥" + hashMap.get("sharePrice") + "/天");
                tv_srl_deposit.setText("保证金：¥" + hashMap.get("deposit"));
                // The listener captures this row's own map and replaces any earlier listener on
                // the view, so a recycled view opens the goods currently bound to it.
                ll_srl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity(new Intent(SearchResultActivity.this, GoodsDetailsActivity.class).putExtra("gid", hashMap.get("id")));
                    }
                });
            }
        };
        rv_rs_result_list.setAdapter(listAdapter);
    }

    @Override
    public void updateUI(Message msg) {

    }

    /**
     * Binds every view field that regUIEvent uses. The popup's two views are bound separately in
     * initPopupWindow, because the popup only exists after that call.
     */
    private void findID() {
        rv_rs_result_list = viewId(R.id.rv_rs_result_list);
        cb_change_list_type = viewId(R.id.cb_change_list_type);
        et_sr_key_words = viewId(R.id.et_sr_key_words);
        tv_sr_filter = viewId(R.id.tv_sr_filter);
        iv_rs_search = viewId(R.id.iv_rs_search);
        tv_rs_comprehensive = viewId(R.id.tv_rs_comprehensive);
        tv_rs_price = viewId(R.id.tv_rs_price);
        tv_rs_sentiment = viewId(R.id.tv_rs_sentiment);
    }

    @Override
    public void regUIEvent() {
        // Checked means grid and unchecked means list. Each change sets a new layout manager and a
        // new adapter over the same arrayList, so the current results carry over without a new
        // request.
        cb_change_list_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Two columns. The grid cell shows only the image, the name and a bare ¥
                    // price.
                    rv_rs_result_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                    listAdapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_good_list_item, arrayList) {
                        @Override
                        protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                            ImageView item_iv_good_img = holder.getView(R.id.item_iv_good_img);
                            TextView item_tv_good_name = holder.getView(R.id.item_tv_good_name);
                            TextView item_tv_good_price = holder.getView(R.id.item_tv_good_price);
                            LinearLayout ll_good_item = holder.getView(R.id.ll_good_item);
                            ll_good_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    activity(new Intent(SearchResultActivity.this, GoodsDetailsActivity.class).putExtra("gid", hashMap.get("id")));
                                }
                            });
                            // A missing or empty "img" loads null, so a recycled cell shows the
                            // placeholder instead of the picture it held before.
                            Picasso.with(SearchResultActivity.this).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img)
                                    .error(R.drawable.loading_img).into(item_iv_good_img);
                            item_tv_good_name.setText(hashMap.get("goodsname"));
                            item_tv_good_price.setText("¥" + hashMap.get("price"));
                        }
                    };
                    rv_rs_result_list.setAdapter(listAdapter);
                } else {
                    // Restores the same layout manager and row binding that initUI sets up.
                    rv_rs_result_list.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    listAdapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_search_reslut_list, arrayList) {
                        @Override
                        protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                            ImageView iv_srl_img = holder.getView(R.id.iv_srl_img);
                            TextView tv_srl_name = holder.getView(R.id.tv_srl_name);
                            TextView tv_srl_price = holder.getView(R.id.tv_srl_price);
                            TextView tv_srl_share = holder.getView(R.id.tv_srl_share);
                            TextView tv_srl_deposit = holder.getView(R.id.tv_srl_deposit);
                            LinearLayout ll_srl = holder.getView(R.id.ll_srl);
                            Picasso.with(SearchResultActivity.this).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img)
                                    .error(R.drawable.loading_img).into(iv_srl_img);
                            tv_srl_name.setText(hashMap.get("goodsname"));
                            tv_srl_price.setText("价格：¥" + hashMap.get("price"));
                            tv_srl_share.setText("共享金：¥" + hashMap.get("sharePrice") + "/天");
                            tv_srl_deposit.setText("保证金：¥" + hashMap.get("deposit"));
                            ll_srl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    activity(new Intent(SearchResultActivity.this, GoodsDetailsActivity.class).putExtra("gid", hashMap.get("id")));
                                }
                            });
                        }
                    };
                    rv_rs_result_list.setAdapter(listAdapter);
                }
            }
        });
        tv_sr_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is rebuilt on each tap. Its callback runs condition type "6" with the
                // chosen category id and price bounds, together with whatever keyword the edit
                // text holds at that moment.
                dialogFilter = new DialogFilter(SearchResultActivity.this, new BackFilter() {
                    @Override
                    public void strings(String typeId, String lowPrice, String highPrice) {
                        findGoodsByCondition("6", lowPrice, highPrice, typeId);
                    }
                });
                // Width is two thirds of the screen, multiplied before dividing in int arithmetic,
                // so 1080 px gives 1080*2/3 = 720. Height fills the parent, and the dialog is
                // placed at the right edge.
                dialogFilter.setStyle(R.style.DialogSlideAnimation, ScreenUtil.getScreenWidth(getApplicationContext()) * 2 / 3, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogFilter.show(Gravity.RIGHT);
            }
        });
        iv_rs_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches with the edit text's current contents. The same text also becomes the
                // keyword for any later sort or filter request.
                search(etString(et_sr_key_words));
            }
        });
        tv_rs_comprehensive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findGoodsByCondition("1", "", "", "");
            }
        });
        tv_rs_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initPopupWindow must run first, because it creates the popup and reassigns
                // tv_pop_high and tv_pop_low. The listeners below then attach to the new popup's
                // views. High sorts with type 2 and low with type 3.
                initPopupWindow(tv_rs_price);
                tv_pop_high.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        findGoodsByCondition("2", "", "", "");
                        // The popup closes right after the request is sent, and the result arrives
                        // later through the callback.
                        easyPopup.dismiss();
                    }
                });
                tv_pop_low.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        findGoodsByCondition("3", "", "", "");
                        easyPopup.dismiss();
                    }
                });
            }
        });
        tv_rs_sentiment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same popup layout as the price button, anchored here instead. High maps
                // to type 4 and low to type 5.
                initPopupWindow(tv_rs_sentiment);
                tv_pop_high.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        findGoodsByCondition("4", "", "", "");
                        easyPopup.dismiss();
                    }
                });
                tv_pop_low.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        findGoodsByCondition("5", "", "", "");
                        easyPopup.dismiss();
                    }
                });
            }
        });
    }

    private void initPopupWindow(View view) {
        // With focus and outside touch enabled, tapping elsewhere closes the popup, and the
        // background dims while it shows.
        easyPopup = EasyPopup.create().setContentView(this, R.layout.popupw_price)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .apply();
        tv_pop_high = (TextView) easyPopup.findViewById(R.id.tv_pop_high);
        tv_pop_low = (TextView) easyPopup.findViewById(R.id.tv_pop_low);
        // Opens directly under the anchor view with no offset.
        easyPopup.showAsDropDown(view, 0, 0);
    }

    // type: 1 comprehensive, 2/3 price high/low, 4/5 popularity high/low, 6 filter dialog
    private void findGoodsByCondition(String type, String sprice, String eprice, String typeid) {
        // All five parameters are always sent, and unused ones go as empty strings, as types 1 to
        // 5 do for the prices and category. The keyword is read from the edit text at call time,
        // not taken from the last search.
        HashMap<String, Object> params = new HashMap<>();
        params.put("search", etString(et_sr_key_words));
        params.put("type", type);
        params.put("sprice", sprice);
        params.put("eprice", eprice);
        params.put("type_id", typeid);
        // A progress dialog goes along with the request. The results replace the list rather than
        // adding to it.
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.findGoodsByCondition(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // The list is cleared first, so a response with no data leaves the screen empty
                // and shows the no-goods toast instead of keeping the old rows.
                arrayList.clear();
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        // Each result becomes a map of strings. optString returns "" for an absent
                        // field, never null, so every key below is present in the map, and a
                        // missing image arrives as the "" that the adapters check for.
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
                        arrayList.add(hashMap);
                    }
                } else {
                    toastShort("暂无商品！");
                }
                // Runs in both branches, so the current adapter redraws whether rows were added or
                // only cleared.
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // On failure the list is left as it was, and only the server's info text is shown.
                toastShort(jsonObject.optString("info"));
            }
        });
    }

    /**
     * Unlike findGoodsByCondition, this sends only the keyword plus the value aQuery holds under
     * "token" as loginToken, with no sort or price fields. Its callback parses the results the
     * same way.
     */
    private void search(String search) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("search", search);
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.search(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // Refills the list in place, as the condition query does, so the reference shared
                // by all adapters stays valid.
                arrayList.clear();
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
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
                        arrayList.add(hashMap);
                    }
                } else {
                    toastShort("暂无商品！");
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject jsonObject) {
                // A failed search keeps the previous results visible and shows only the server's
                // info text.
                toastShort(jsonObject.optString("info"));
            }
        });
    }
}
