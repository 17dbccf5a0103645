/*
 * Shows two three-column grids of type entries, a recommended one and a popular one, both filled
 * from a single recommend request. initUI binds the two lists, starts the request and installs one
 * adapter per list. The reply reads the recommend and hot arrays from its data object, appends
 * each entry to the matching list and refreshes both grids. Tapping a cell in either grid opens
 * ZoneActivity with that entry's typename and id.
 */
package lorlania.com.sharejade.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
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
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.index.ZoneActivity;
import lorlania.com.sharejade.utils.RequestData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentRecommended extends BaseFragment {
    @BindView(R.id.rv_re_special_recommendation)
    MyRecyclerView special_recommendation;
    @BindView(R.id.rv_re_popular_categories)
    MyRecyclerView popular_categories;
    private GetData getData;
    /**
     * sr binds recommendList into the special-recommendation grid, and pc binds hotList into the
     * popular-categories grid. Both use the same cell layout and the same click behavior.
     */
    private CommonAdapter<HashMap<String,String>> sr,pc;
    private ArrayList<HashMap<String, String>> hotList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> recommendList = new ArrayList<>();
    /**
     * Null when the fragment is restored through the no-argument constructor.
     */
    private AQuery aq;

    public FragmentRecommended(FragmentManager fragmentManager, AQuery aq) {
        super(fragmentManager);
        this.aq = aq;
    }

    /** The system restores the fragment through this when the activity is recreated. */
    public FragmentRecommended() {
        super(null);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_recommended;
    }

    @Override
    public void initUI() {
        // Binding comes first, because the lines below use both list fields.
        ButterKnife.bind(this,getView());
        // findRecommend sends its request through RequestData, not through this object.
        getData = new GetData(aq,getContext());
        findRecommend();
        special_recommendation.setLayoutManager(new GridLayoutManager(getContext(),3));
        popular_categories.setLayoutManager(new GridLayoutManager(getContext(),3));

        sr = new CommonAdapter<HashMap<String, String>>(getContext(),R.layout.item_index_list,recommendList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                LinearLayout ll_index_item = holder.getView(R.id.ll_index_item);
                ImageView img = holder.getView(R.id.item_iv_index_list_img);
                TextView name = holder.getView(R.id.item_tv_index_list_name);
                // A missing image is stored as "", which Picasso refuses; null shows the
                // placeholder instead.
                Picasso.with(getContext()).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(img);
                name.setText(hashMap.get("typename"));
                ll_index_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext().startActivity(new Intent(getContext(), ZoneActivity.class).putExtra("name",hashMap.get("typename")).putExtra("id",hashMap.get("id")));
                    }
                });

            }
        };
        pc = new CommonAdapter<HashMap<String, String>>(getContext(),R.layout.item_index_list,hotList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                LinearLayout ll_index_item = holder.getView(R.id.ll_index_item);
                ImageView img = holder.getView(R.id.item_iv_index_list_img);
                TextView name = holder.getView(R.id.item_tv_index_list_name);
                // Uses the same rule of turning an empty URL into null as the recommended grid, so
                // entries without an image show the placeholder.
                Picasso.with(getContext()).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(img);
                name.setText(hashMap.get("typename"));
                ll_index_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext().startActivity(new Intent(getContext(), ZoneActivity.class).putExtra("name",hashMap.get("typename")).putExtra("id",hashMap.get("id")));
                    }
                });
            }
        };

        special_recommendation.setAdapter(sr);
        popular_categories.setAdapter(pc);
    }

    /**
     * 推荐接口
     */
    private void findRecommend() {
        // No parameters are sent, and the reply carries both arrays in one data object.
        RequestData.requestPost(null, DataUrl.findRecommend(), null, new RequestData.CallBackResult() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                JSONArray recommend = data.optJSONArray("recommend");
                JSONArray hot = data.optJSONArray("hot");
                // Either array may be missing or empty. That list then stays unchanged while the
                // other one is still filled.
                if (recommend != null && recommend.length() > 0) {
                    for (int i = 0; i < recommend.length(); i++) {
                        JSONObject json = recommend.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("id",json.optString("id"));
                        hashMap.put("typename",json.optString("typename"));
                        hashMap.put("img",json.optString("img"));
                        recommendList.add(hashMap);
                    }
                }
                if (hot != null && hot.length() > 0) {
                    for (int i = 0; i < hot.length(); i++) {
                        JSONObject hot_json = hot.optJSONObject(i);
                        HashMap<String, String> hotMap = new HashMap<>();
                        hotMap.put("id",hot_json.optString("id"));
                        hotMap.put("typename",hot_json.optString("typename"));
                        hotMap.put("img",hot_json.optString("img"));
                        hotList.add(hotMap);
                    }
                }
                // Both grids refresh together, after both lists have been filled.
                sr.notifyDataSetChanged();
                pc.notifyDataSetChanged();
            }

            @Override
            public void onFailure(JSONObject errorResponse) {
                // On failure neither list changes, and only the info text is shown.
                toastShort(errorResponse.optString("info"));
            }
        });
    }

    @Override
    public void regUIEvent() {

    }
}
