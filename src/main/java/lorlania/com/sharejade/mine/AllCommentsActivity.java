/*
 * Lists every comment on one goods item, given by the "gid" extra, in a vertical list showing
 * avatar, nickname, time and text. initUI binds the views, starts the single request and builds
 * the adapter over dataList; the reply's data.goodsEvaluatesAll array is copied into dataList and
 * the adapter notified. Refresh and load-more are switched off, so the list is filled once each
 * time the screen opens.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorlania.library.view.CircleImageView;
import com.squareup.picasso.Picasso;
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

public class AllCommentsActivity extends MyBaseNoSwipeBackActivity {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView rv_dataList;
    /**
     * Sends the comment request with a progress dialog; its callbacks are succeed and failed.
     */
    private GetData getData;
    private CommonAdapter<HashMap<String, String>> adapter;
    /**
     * Holds one map per comment with headimg, evaluatetime, nickname and content; filled once and
     * never cleared.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();


    /**
     * Left empty; the list is filled from the request callback.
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
        setMyTitle("全部评论");
        ButterKnife.bind(this);
        getData = new GetData(aQuery, this);
        findGoodsEvaluateAll();
        // Both gestures are off because all comments arrive in one unpaged request and no swipe
        // listeners are registered.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        // A vertical, non-reversed list, so comments appear top to bottom in the order the server
        // returns them.
        rv_dataList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(),
                R.layout.item_mrv_gd_comment, dataList) {
            @Override
            protected void convert(ViewHolder holder,
                                   HashMap<String, String> map, int position) {
                CircleImageView item_civ_comment_head =
                        holder.getView(R.id.item_civ_comment_head);//头像
                TextView item_tv_comment_username =
                        holder.getView(R.id.item_tv_comment_username);//用户名
                TextView item_tv_comment_time =
                        holder.getView(R.id.item_tv_comment_time);//评论时间
                TextView item_tv_comment_content =
                        holder.getView(R.id.item_tv_comment_content);//评论内容
                Picasso.with(AllCommentsActivity.this).load(map.get("headimg")).
                        placeholder(R.drawable.loading_img).
                        error(R.drawable.loading_img).into(item_civ_comment_head);
                item_tv_comment_username.setText(map.get("nickname"));
                item_tv_comment_time.setText(map.get("evaluatetime"));
                item_tv_comment_content.setText(map.get("content"));
            }
        };
        rv_dataList.setAdapter(adapter);
    }

    @Override
    public void regUIEvent() {

    }

    /**
     * 根据商品id查询所有评论
     */
    private void findGoodsEvaluateAll() {
        HashMap<String, Object> params = new HashMap<>();
        // The goods id is the only parameter; there is no page number.
        params.put("gid", getIntent().getStringExtra("gid"));
        getData.getData(params,
                getProgessDialog("正在加载...", true),
                DataUrl.findGoodsEvaluateAll(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObj) {
                        // Comments sit under data.goodsEvaluatesAll; a missing or empty array adds
                        // nothing and, unlike ZoneActivity, shows no toast.
                        JSONArray goodsEvaluatesAll = jsonObj.optJSONObject("data").
                                optJSONArray("goodsEvaluatesAll");
                        if (goodsEvaluatesAll!=null&&goodsEvaluatesAll.length()>0){
                            for (int i=0;i<goodsEvaluatesAll.length();i++){
                                JSONObject json = goodsEvaluatesAll.optJSONObject(i);
                                // Values are copied with optString, so a missing field shows as an
                                // empty string.
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("headimg", json.optString("headimg"));
                                hashMap.put("evaluatetime", json.optString("evaluatetime"));
                                hashMap.put("nickname", json.optString("nickname"));
                                hashMap.put("content", json.optString("content"));
                                dataList.add(hashMap);
                            }
                        }
                        // Called even when no comment was added.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(JSONObject jsonObj) {
                        // On failure only the server's info text is shown; dataList keeps whatever
                        // it held.
                        toastShort(jsonObj.optString("info"));
                    }
                });
    }

    @Override
    public int getLayout() {
        // Shares activity_list with ZoneActivity, which is why the swipe layout is present and
        // then disabled.
        return R.layout.activity_list;
    }
}
