/*
 * Shows the sub-types under one fixed parent type name as a horizontal tab row, and the goods of
 * the selected sub-type in a three-column grid. initUI binds the views, starts the sub-type
 * request and sets up both adapters, and the sub-type reply fills typeList and refreshes the tab
 * row. Binding the selected tab clears arrayList and requests that sub-type's goods, whose reply
 * refills the grid. Tapping a goods cell opens its detail page. The tab adapter and the goods
 * callback share selectposition, arrayList and goodsRequests.
 */
package lorlania.com.sharejade.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.lorlania.library.fragment.BaseFragment;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.index.GoodsDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentAdvocateMaterial extends BaseFragment {
    /**
     * Either the constructor supplies it or, after a restore, initUI creates it from the activity.
     * GetData is built from it.
     */
    private AQuery aq;
    @BindView(R.id.rv_am_type)
    RecyclerView rv_am_type;
    @BindView(R.id.rv_am_list)
    RecyclerView rv_am_list;
    private GetData getData;
    /**
     * Index into typeList of the highlighted tab. It starts at 0, so the first sub-type is
     * selected and its goods are loaded as soon as the tab row is first bound.
     */
    private int selectposition;
    private CommonAdapter<HashMap<String, String>> am_type,am_list;
    /**
     * Goods shown in the grid. am_list reads this same list, so every change here is followed by
     * notifyDataSetChanged on am_list.
     */
    private ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    /**
     * Sub-types shown as tabs. Only the findTpeByPname reply adds to this list, by appending.
     */
    private ArrayList<HashMap<String, String>> typeList = new ArrayList<>();
    /** Counts the goods requests, so a reply is dropped when a later request has been sent. */
    private int goodsRequests;
    public FragmentAdvocateMaterial(FragmentManager fragmentManager, AQuery aq) {
        super(fragmentManager);
        this.aq = aq;
    }

    /**
     * The system restores the fragment through this when the activity is recreated; initUI then
     * gives it an AQuery of its own.
     */
    public FragmentAdvocateMaterial() {
        super(null);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_advocate_material;
    }

    @Override
    public void initUI() {
        // Binding must come first, because every later line uses rv_am_type and rv_am_list.
        ButterKnife.bind(this,getView());
        if (aq == null) {
            aq = new AQuery(getActivity());
        }
        getData = new GetData(aq,getContext());
        findTpeByPname();
        rv_am_type.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        rv_am_list.setLayoutManager(new GridLayoutManager(getContext(),3));
        // This adapter's convert uses am_list, which is assigned just below. That works because
        // convert only runs after setAdapter, when both adapters exist.
        am_type = new CommonAdapter<HashMap<String, String>>(getContext(),R.layout.item_am_type_item,typeList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, final int position) {
                LinearLayout ll_type_item = holder.getView(R.id.ll_type_item);
                TextView tv_am_type_name = holder.getView(R.id.tv_am_type_name);
                tv_am_type_name.setText(hashMap.get("typename"));
                // Loading goods is triggered from binding, not from the click. Each time the
                // selected row is bound, the goods list is cleared and refetched for that
                // sub-type's id; only the reply to the latest request fills it.
                if (selectposition == position){
                    tv_am_type_name.setSelected(true);
                    arrayList.clear();
                    am_list.notifyDataSetChanged();
                    findGoodsByType(hashMap.get("id"));
                } else {
                    tv_am_type_name.setSelected(false);
                }
                ll_type_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the index changes here. The full refresh rebinds every tab, and it
                        // is the rebinding of the new selection that clears the grid and fetches
                        // its goods. Example: with tabs 0 to 3 and tab 0 selected, tapping tab 2
                        // sets selectposition to 2; tab 0 is drawn unselected and tab 2 calls
                        // findGoodsByType with its id.
                        selectposition = position;
                        notifyDataSetChanged();
                    }
                });
            }
        };
        am_list = new CommonAdapter<HashMap<String, String>>(getContext(),R.layout.item_index_list,arrayList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                LinearLayout ll_index_item = holder.getView(R.id.ll_index_item);
                ImageView item_iv_index_list_img = holder.getView(R.id.item_iv_index_list_img);
                TextView item_tv_index_list_name = holder.getView(R.id.item_tv_index_list_name);
                // Missing fields are stored as "" by optString, so both null and empty mean there
                // is no image URL. Such a cell shows the placeholder, not a recycled cell's picture.
                Picasso.with(getContext()).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(item_iv_index_list_img);
                item_tv_index_list_name.setText(hashMap.get("goodsname"));
                ll_index_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The goods id goes to the detail screen as the "gid" extra.
                        getContext().startActivity(new Intent(getContext(), GoodsDetailsActivity.class).putExtra("gid",hashMap.get("id")));
                    }
                });
            }
        };
        rv_am_type.setAdapter(am_type);
        rv_am_list.setAdapter(am_list);
    }

    /**
     * 根据typename查询二级标签数据
     */
    private void findTpeByPname() {
        HashMap<String, Object> params = new HashMap<>();
        // The parent type name is fixed here, so this fragment always lists the children of that
        // one type.
        params.put("typename","主材");
        getData.getData(params, null, DataUrl.findTpeByPname(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                // A missing or empty data array adds nothing but still refreshes the tab row.
                // optString stores an absent id or typename as an empty string.
                JSONArray data = jsonObject.optJSONArray("data");
                if(data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("id",json.optString("id"));
                        hashMap.put("typename",json.optString("typename"));
                        typeList.add(hashMap);
                    }
                }
                am_type.notifyDataSetChanged();
            }
            @Override
            public void failed(JSONObject jsonObject) {
                // The toast shows the reply's info field, or an empty message if the field is
                // absent.
                toastShort(jsonObject.optString("info"));
            }
        });
    }


    /**
     * 根据类型id查询商品数据
     */
    private void findGoodsByType(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_type",id);

        // Each call takes the next number, and the reply below drops itself if the counter has
        // moved on. Example: tab 0 sends request 1, then the user taps tab 1, which sends request
        // 2. When reply 1 arrives, 1 != 2, so it is discarded and only reply 2 fills the grid.
        final int request = ++goodsRequests;
        getData.getData(params, null, DataUrl.findGoodsByType(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                if (request != goodsRequests) {
                    return;
                }
                // Items are appended to the list that the selected tab's binding cleared. A
                // missing or empty data array leaves the grid empty and shows a fixed no-data
                // toast instead.
                JSONArray data = jsonObject.optJSONArray("data");
                if(data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("img",json.optString("img"));
                        hashMap.put("sharePrice",json.optString("sharePrice"));
                        hashMap.put("price",json.optString("price"));
                        hashMap.put("vipPrice",json.optString("vipPrice"));
                        hashMap.put("safe",json.optString("safe"));
                        hashMap.put("deposit",json.optString("deposit"));
                        hashMap.put("goodsname",json.optString("goodsname"));
                        hashMap.put("id",json.optString("id"));
                        hashMap.put("salesvolume",json.optString("salesvolume"));
                        hashMap.put("goods_type_id",json.optString("goods_type_id"));
                        hashMap.put("brand",json.optString("brand"));
                        arrayList.add(hashMap);
                    }
                } else {
                    toastShort("暂无数据!");
                }
                am_list.notifyDataSetChanged();
            }

            // Failures are not compared with the counter, so a failed earlier request still shows
            // its info toast.
            @Override
            public void failed(JSONObject jsonObject) {
                toastShort(jsonObject.optString("info"));
            }
        });
    }
    @Override
    public void regUIEvent() {

    }
}
