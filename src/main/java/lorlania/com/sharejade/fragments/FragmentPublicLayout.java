/*
 * Lists the sub-types of a type name given at construction in a three-column grid, where each cell
 * shows an image and a name. initUI binds the list view, sends the sub-type request and installs
 * the adapter. The reply appends each entry to arrayList and refreshes the grid. Tapping a cell
 * opens ZoneActivity with that sub-type's name and id.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentPublicLayout extends BaseFragment {
    private AQuery aq;
    private GetData getData;
    /**
     * The parent type name, sent as the typename parameter. Only the constructor sets it, so each
     * instance lists the children of one type.
     */
    private String typename;
    private CommonAdapter<HashMap<String, String>> adapter;
    @BindView(R.id.rv_pl_list)
    MyRecyclerView rv_pl_list;
    /**
     * The adapter reads this list directly. The reply appends to it and never clears it, so each
     * findTpeByPname call adds its items after any that are already present.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    public FragmentPublicLayout(FragmentManager fragmentManager, AQuery aq, String typename) {
        super(fragmentManager);
        this.aq = aq;
        this.typename = typename;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_public_layout;
    }

    @Override
    public void initUI() {
        ButterKnife.bind(this, getView());
        getData = new GetData(aq, getContext());
        findTpeByPname(typename);
        rv_pl_list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // With nested scrolling turned off, the grid takes no part in nested scrolling with its
        // parent, so an enclosing scroll container handles the scroll.
        rv_pl_list.setNestedScrollingEnabled(false);
        adapter = new CommonAdapter<HashMap<String, String>>(getContext(), R.layout.item_index_list, arrayList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                LinearLayout ll_index_item = holder.getView(R.id.ll_index_item);
                ImageView item_iv_index_list_img = holder.getView(R.id.item_iv_index_list_img);
                TextView item_tv_index_list_name = holder.getView(R.id.item_tv_index_list_name);
                // Null and empty URLs both skip the image request. An empty string is what
                // optString stores for a missing img field.
                if (hashMap.get("img") != null && !"".equals(hashMap.get("img"))) {
                    Picasso.with(getContext()).load(hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(item_iv_index_list_img);
                }
                // The caption is the sub-type name, the same value that is sent as the "name"
                // extra on click.
                item_tv_index_list_name.setText(hashMap.get("typename"));
                ll_index_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContext().startActivity(new Intent(getContext(), ZoneActivity.class).putExtra("name", hashMap.get("typename")).putExtra("id", hashMap.get("id")));
                    }
                });
            }
        };
        rv_pl_list.setAdapter(adapter);
    }

    /**
     * 根据typename查询二级标签数据
     */
    private void findTpeByPname(String typename) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("typename", typename);
        getData.getData(params, null, DataUrl.findTpeByPname(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                JSONArray data = jsonObject.optJSONArray("data");
                // A missing or empty data array adds no cells but still refreshes the grid.
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("img", json.optString("img"));
                        hashMap.put("id", json.optString("id"));
                        hashMap.put("typename", json.optString("typename"));
                        arrayList.add(hashMap);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void failed(JSONObject jsonObject) {
                // Only the reply's info text is shown, and the grid keeps whatever it already
                // holds.
                toastShort(jsonObject.optString("info"));
            }
        });
    }
    @Override
    public void regUIEvent() {

    }
}
