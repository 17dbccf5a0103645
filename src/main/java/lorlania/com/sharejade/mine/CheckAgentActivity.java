/*
 * Lists a user's downline agents, each with avatar, nickname and earned amount, from one server
 * request made when the screen opens. The "type" intent extra picks the endpoint. Both callbacks
 * turn each JSON entry into a map with three string keys and append it to dataList. The
 * RecyclerView adapter renders from that same list and is refreshed with notifyDataSetChanged.
 * Pull-to-refresh and load-more are both turned off, so the list holds only the first response.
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

/**
 * 查看代理
 */
public class CheckAgentActivity extends MyBaseNoSwipeBackActivity {

    // 初始化变量
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The swipe_target id is where SwipeToLoadLayout expects its scrolling child, even though here
     * it only shows a plain list.
     */
    @BindView(R.id.swipe_target)
    RecyclerView rv_dataList;

    private GetData getData;
    /**
     * Shared with the adapter by reference; the request callbacks append to it and never clear it,
     * so each successful call adds rows.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private int page = 1; // 当前页数
    private CommonAdapter<HashMap<String, String>> adapter;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(
                R.mipmap.back_title));
        setMyTitle("查看代理");
        // Must run before any use of swipeToLoadLayout or rv_dataList, since Butter Knife fills
        // those fields here.
        ButterKnife.bind(this);
        getData = new GetData(aQuery, this);
        // Only the exact string "2" selects the next-agent endpoint; a missing extra (null) or any
        // other value takes findThreeAgent.
        if ("2".equals(getIntent().getStringExtra("type"))) {
            findNextAgent();
        } else {
            findThreeAgent();
        }
        // With both gestures off, the list changes only through the single request started above.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        rv_dataList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Each row reads the keys headimg, nickname and agentMoney that the request callbacks put
        // into every map.
        adapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_ca_list, dataList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> item, int position) {
                CircleImageView civ_ca_head = holder.getView(R.id.civ_ca_head);
                TextView tv_ca_name = holder.getView(R.id.tv_ca_name);
                TextView tv_ca_earnings = holder.getView(R.id.tv_ca_earnings);
                // Shows loading_img while the avatar downloads and keeps it if the load fails.
                Picasso.with(CheckAgentActivity.this).load(item.get("headimg")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(civ_ca_head);
                tv_ca_name.setText(item.get("nickname"));
                // The amount is shown as the server sent it, with only a ¥ prefix added; a missing
                // value shows just the ¥ sign.
                tv_ca_earnings.setText("¥" + item.get("agentMoney"));
            }
        };
        rv_dataList.setAdapter(adapter);
    }

    @Override
    public void regUIEvent() {

    }

    /**
     * 获取我的下级代理(2级代理点击)
     */
    private void findNextAgent() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends the joinCode extra from the launching intent; if the extra is absent the value put
        // here is null.
        params.put("joinCode", getIntent().getStringExtra("joinCode"));
        getData.getData(params, getProgessDialog("正在加载...", true),
                DataUrl.findNextAgent(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // optJSONArray returns null when "data" is missing or is not an array, so
                        // that case shows the empty toast too.
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json = data.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                // optString gives "" for a missing key, so each map always has all
                                // three keys.
                                hashMap.put("headimg", json.optString("headimg"));
                                hashMap.put("nickname", json.optString("nickname"));
                                hashMap.put("agentMoney", json.optString("agentMoney"));
                                dataList.add(hashMap);
                            }
                        } else {
                            // No rows were added, but notifyDataSetChanged below still runs, which
                            // is harmless on an empty list.
                            toastShort("暂无代理!");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        // On failure the server's info message is shown and dataList stays
                        // unchanged.
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * 获取我的下级代理
     */
    private void findThreeAgent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("joinCode", getIntent().getStringExtra("joinCode"));
        getData.getData(params, getProgessDialog("正在加载...", true),
                DataUrl.findThreeAgent(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // Same parsing as findNextAgent; the two methods differ only in which
                        // DataUrl endpoint they call.
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json = data.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("headimg", json.optString("headimg"));
                                hashMap.put("nickname", json.optString("nickname"));
                                hashMap.put("agentMoney", json.optString("agentMoney"));
                                dataList.add(hashMap);
                            }
                        } else {
                            toastShort("暂无代理!");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_list;
    }
}
