/*
 * Shows one product, identified by the "gid" extra of the launching intent, and lets the user add
 * it to a chest, buy it, share it, collect it and read its comments. initUI binds the views,
 * creates the shared GetData and sets up two list adapters before findGoodsDetail asks the server
 * for the product. The success callback fills the text views, web view, banner images and the two
 * lists the adapters hold, then notifies the adapters. regUIEvent wires the bottom buttons to
 * dialogs that get the same gid and GetData, and wires a radio group that scrolls the page to the
 * banner, the web details or the comments. Sharing first reports the share to the server and only
 * then sends a WeChat webpage request.
 */
package lorlania.com.sharejade.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlania.library.view.CircleImageView;
import com.oragee.banners.BannerView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.AppContext;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.dialog.DialogAddChest;
import lorlania.com.sharejade.dialog.DialogBuy;
import lorlania.com.sharejade.dialog.DialogGoodShare;
import lorlania.com.sharejade.mine.AllCommentsActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailsActivity extends MyBaseNoSwipeBackActivity {
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Rows for the comment list, one map per evaluation with keys headimg, evaluatetime, nickname,
     * id and content. The comments adapter holds this same list, so rows added by the success
     * callback appear once that adapter is notified.
     */
    private ArrayList<HashMap<String, String>> evaList = new ArrayList<>();
    /**
     * Rows for the recommended grid; the adapter reads only img, goodsname, price and id, while
     * the other stored keys are not used on this screen.
     */
    private ArrayList<HashMap<String, String>> reList = new ArrayList<>();
    /**
     * Image carousel at the top of the page; it is also the scroll anchor for the first tab.
     */
    private BannerView goods_img;
    /**
     * Rebuilt from the goods_img array on each successful response and handed to the banner.
     */
    private List<View> goods_imgwList;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initUI() {
        // Tints the status and navigation bars with the title background drawable before the
        // content views are bound.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        // Fills the @BindView fields; the line after the findID call uses one of them, and
        // regUIEvent depends on all of them.
        ButterKnife.bind(this);
        findID();
        // Created before findGoodsDetail, which needs it; the dialogs opened from regUIEvent reuse
        // this same instance.
        getData = new GetData(aQuery, this);
        // Marks the first tab as selected when the page opens.
        good.setChecked(true);
        findGoodsDetail();
        // Recommended products appear in a two-column grid, and comments appear in a vertical
        // list.
        mrv_gd_recommended_products.setLayoutManager(new GridLayoutManager(getApplication(), 2));
        mrv_gd_comments.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recommended = new CommonAdapter<HashMap<String, String>>(getApplication(), R.layout.item_mrv_gd_recommecd, reList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, int i) {
                ImageView item_iv_re_img = holder.getView(R.id.item_iv_re_img);
                TextView item_tv_re_name = holder.getView(R.id.item_tv_re_name);
                TextView item_tv_re_price = holder.getView(R.id.item_tv_re_price);
                RelativeLayout rlgoods = holder.getView(R.id.rlgoods);
                // optString gives "" for a missing "img", and Picasso rejects an empty path, so
                // such rows load null, which shows the placeholder instead of a recycled picture.
                Picasso.with(GoodsDetailsActivity.this).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(item_iv_re_img);
                item_tv_re_name.setText(hashMap.get("goodsname"));
                item_tv_re_price.setText("¥" + hashMap.get("price"));
                // Tapping a recommended item closes this page and opens a new one for that item,
                // passing its id as the new gid.
                rlgoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoodsDetailsActivity.this.finish();
                        activity(new Intent(GoodsDetailsActivity.this, GoodsDetailsActivity.class).putExtra("gid", hashMap.get("id")));
                    }
                });
            }
        };
        comments = new CommonAdapter<HashMap<String, String>>(getApplication(), R.layout.item_mrv_gd_comment, evaList) {
            @Override
            protected void convert(ViewHolder holder, HashMap<String, String> hashMap, int i) {
                CircleImageView item_civ_comment_head = holder.getView(R.id.item_civ_comment_head);
                TextView item_tv_comment_username = holder.getView(R.id.item_tv_comment_username);
                TextView item_tv_comment_time = holder.getView(R.id.item_tv_comment_time);
                TextView item_tv_comment_content = holder.getView(R.id.item_tv_comment_content);
                // An empty headimg loads null, so the avatar shows the loading placeholder.
                Picasso.with(GoodsDetailsActivity.this).load("".equals(hashMap.get("headimg")) ? null : hashMap.get("headimg")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(item_civ_comment_head);
                item_tv_comment_username.setText(hashMap.get("nickname"));
                // Expects "evaluatetime" to be a numeric string; a missing value arrives here as
                // "" from optString and shows no time.
                item_tv_comment_time.setText("".equals(hashMap.get("evaluatetime")) ? "" : stampToDate(Long.parseLong(hashMap.get("evaluatetime"))));
                item_tv_comment_content.setText(hashMap.get("content"));
            }
        };
        // Both adapters start on empty lists and fill up only after the detail request succeeds.
        mrv_gd_comments.setAdapter(comments);
        mrv_gd_recommended_products.setAdapter(recommended);
    }


    private MyRecyclerView mrv_gd_comments;
    private MyRecyclerView mrv_gd_recommended_products;
    private CommonAdapter<HashMap<String, String>> comments;
    private CommonAdapter<HashMap<String, String>> recommended;
    private DialogAddChest addChest;
    /**
     * Replaced by a new dialog on every share or share-period tap.
     */
    private DialogGoodShare goodShare;//商品分享对话框
    private DialogBuy goodBuy;//加入购买对话框
    @BindView(R.id.ll_gd_select_share_date)
    LinearLayout select_share_date;//共享期限
    /**
     * Shared by this page's requests and handed to every dialog it opens.
     */
    private GetData getData;//网络请求
    private TextView tv_gd_add_chest;
    private TextView tv_gd_share;
    private TextView tv_gd_buy;

    private void findID() {
        mrv_gd_comments = viewId(R.id.mrv_gd_comments);
        mrv_gd_recommended_products = viewId(R.id.mrv_gd_recommended_products);
        tv_gd_add_chest = viewId(R.id.tv_gd_add_chest);
        tv_gd_share = viewId(R.id.tv_gd_share);
        tv_gd_buy = viewId(R.id.tv_gd_buy);
        goods_img = viewId(R.id.goods_img);
        goodsdetail = viewId(R.id.wb_gd_gooddetail);
    }

    @Override
    public void regUIEvent() {
        tv_gd_add_chest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh dialog from the intent's gid and the shared GetData,
                // then shows it at the bottom of the screen.
                addChest = new DialogAddChest(GoodsDetailsActivity.this, getIntent().getStringExtra("gid"), getData);
                addChest.show(Gravity.BOTTOM);
            }
        });
        tv_gd_share.setOnClickListener(new View.OnClickListener() {//商品分享
            @Override
            public void onClick(View view) {
                goodShare = new DialogGoodShare(GoodsDetailsActivity.this, getIntent().getStringExtra("gid"), getData);
                goodShare.show(Gravity.BOTTOM);
            }
        });
        tv_gd_buy.setOnClickListener(new View.OnClickListener() {//购买
            @Override
            public void onClick(View view) {
                goodBuy = new DialogBuy(GoodsDetailsActivity.this, getIntent().getStringExtra("gid"), getData);
                goodBuy.show(Gravity.BOTTOM);
            }
        });
        collection.setOnClickListener(new View.OnClickListener() {//收藏
            @Override
            public void onClick(View view) {
                collectionGood();
            }
        });
        // Opens the same share dialog as the share button.
        select_share_date.setOnClickListener(new View.OnClickListener() {//选择共享期限
            @Override
            public void onClick(View view) {
                goodShare = new DialogGoodShare(GoodsDetailsActivity.this, getIntent().getStringExtra("gid"), getData);
                goodShare.show(Gravity.BOTTOM);
            }
        });
        // Unlike tv_gd_share, which opens a dialog, this icon starts the server-side share and
        // then the WeChat send.
        iv_gd_share.setOnClickListener(new View.OnClickListener() {//分享商品
            @Override
            public void onClick(View view) {
                shareGoods();
            }
        });

        // Each tab scrolls to its own anchor: the good tab to the banner, the details tab to the
        // web view, the comments tab to the comment list.
        rg_sv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == good.getId()) {
                    // Posting queues the measurement on the UI thread's message queue, so it runs
                    // after the current click handling instead of inside it.
                    sv_sv.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] l = new int[2];
                            int[] s = new int[2];
                            goods_img.getLocationOnScreen(l);
                            sv_sv.getLocationOnScreen(s);
                            // The target is the anchor's y within the scrolled content: its screen
                            // y less the scroll view's, plus the current scroll, clamped at 0. An
                            // anchor 900 below the view's top after a 300 scroll gives 1200.
                            int y = l[1] - s[1] + sv_sv.getScrollY();
                            if (y < 0) {
                                y = 0;
                            }
                            sv_sv.smoothScrollTo(0, y);
                        }
                    });

                }

                if (i == details.getId()) {
                    sv_sv.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] l = new int[2];
                            int[] s = new int[2];
                            goodsdetail.getLocationOnScreen(l);
                            sv_sv.getLocationOnScreen(s);
                            // Same offset computation as the good tab, measured from the web view.
                            int y = l[1] - s[1] + sv_sv.getScrollY();
                            if (y < 0) {
                                y = 0;
                            }
                            sv_sv.smoothScrollTo(0, y);
                        }
                    });
                }
                if (i == rb_comments.getId()) {
                    sv_sv.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] l = new int[2];
                            int[] s = new int[2];
                            mrv_gd_comments.getLocationOnScreen(l);
                            sv_sv.getLocationOnScreen(s);
                            // Same offset computation, measured from the comment list.
                            int y = l[1] - s[1] + sv_sv.getScrollY();
                            if (y < 0) {
                                y = 0;
                            }
                            sv_sv.smoothScrollTo(0, y);
                        }
                    });
                }
            }
        });

        // Opens the full comment list for the same gid.
        tv_gd_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity(new Intent(GoodsDetailsActivity.this, AllCommentsActivity.class).putExtra("gid", getIntent().getStringExtra("gid")));
            }
        });
    }

    @BindView(R.id.iv_gd_share)
    ImageView iv_gd_share;


    /**
     * Sends the stored login token and the trimmed gid, then fills the page from the "data" object
     * of the reply; on failure only the server's info text is shown.
     */
    private void findGoodsDetail() {
        Log.e("---------------111>", getIntent().getStringExtra("gid"));
        final HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("gid", getIntent().getStringExtra("gid").trim());
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.findGoodsDetail(), new GetData.CallBackJSON() {
            @SuppressLint("WrongConstant")
            @Override
            public void succeed(JSONObject ob) {
                // optString gives "" for missing keys, so a missing field leaves just its label,
                // such as "库存：" with no number.
                JSONObject data = ob.optJSONObject("data");
                good_name.setText(data.optString("goodsname"));
                good_brand.setText("品牌：" + data.optString("brand"));
                advocate_material.setText("主材：" + data.optString("material"));
                supplementary_material.setText("辅料：" + data.optString("excipients"));
                time_to_market.setText("上市时间：" + data.optString("shelvestime"));
                product_code.setText("产品编号：" + data.optString("goodsCode"));
                inventory.setText("库存：" + data.optString("num"));
                explains.setText("商品说明：" + data.optString("explains"));
                // The restock time is placed between the label and a fixed suffix; a cotstime of
                // "3天" shows as "补货时间：3天预计时间".
                replenishment.setText("补货时间：" + data.optString("cotstime") + "预计时间");
                member_price.setText("会员价：¥" + data.optString("vipPrice"));
                general_price.setText("非会员价：¥" + data.optString("price"));
                tv_gd_margin_price.setText("保证金：¥" + data.optString("deposit"));
                share_price.setText("共享金：¥" + data.optString("sharePrice") + "/天");
                tv_gd_score.setText("商品评分：" + data.optString("score"));
                tv_gd_sale_out.setText("已售：" + data.optString("salesvolumefake"));
                // Only the exact string "0" leaves the checkbox untouched; any other value checks
                // it, including "" when collectionid is absent.
                if (!"0".equals(data.optString("collectionid"))) {
                    collection.setChecked(true);
                }
                // Settings are applied before loadUrl, so the first page load already runs with
                // JavaScript on and is scaled to the view width.
                WebSettings webSettings =goodsdetail.getSettings();
                // 设置与Js交互的权限
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);    //将图片调整到适合webview的大小
                webSettings.setLoadWithOverviewMode(true);    //缩放至屏幕的大小
                webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
                goodsdetail.loadUrl(data.optString("goodsdetail"));
                JSONArray recommendGoods = data.optJSONArray("recommendGoods");
                JSONArray goods_evaluate = data.optJSONArray("goods_evaluate");
                // optJSONArray returns null when the key is absent or not an array, so both lists
                // are checked for null before looping.
                if (goods_evaluate != null && goods_evaluate.length() > 0) {
                    for (int i = 0; i < goods_evaluate.length(); i++) {
                        JSONObject eva_json = goods_evaluate.optJSONObject(i);
                        HashMap<String, String> eva = new HashMap<>();
                        eva.put("headimg", eva_json.optString("headimg"));
                        eva.put("evaluatetime", eva_json.optString("evaluatetime"));
                        eva.put("nickname", eva_json.optString("nickname"));
                        eva.put("id", eva_json.optString("id"));
                        eva.put("content", eva_json.optString("content"));
                        // The list is appended to, not cleared; in this code findGoodsDetail is
                        // called only once, from initUI.
                        evaList.add(eva);
                    }


                }

                // Each recommended entry is copied into a string map; absent fields become "".
                if (recommendGoods != null && recommendGoods.length() > 0) {
                    for (int i = 0; i < recommendGoods.length(); i++) {
                        JSONObject re_json = recommendGoods.optJSONObject(i);
                        HashMap<String, String> re = new HashMap<>();
                        re.put("score", re_json.optString("score"));
                        re.put("img", re_json.optString("img"));
                        re.put("sharePrice", re_json.optString("sharePrice"));
                        re.put("price", re_json.optString("price"));
                        re.put("vipPrice", re_json.optString("vipPrice"));
                        re.put("safe", re_json.optString("safe"));
                        re.put("deposit", re_json.optString("deposit"));
                        re.put("goodsname", re_json.optString("goodsname"));
                        re.put("id", re_json.optString("id"));
                        re.put("salesvolume", re_json.optString("salesvolume"));
                        reList.add(re);
                    }
                }
                JSONArray goods_img_list = data.optJSONArray("goods_img");
                // A fresh list each time. The null check inside the loop condition means a missing
                // goods_img array gives the banner an empty list instead of stopping the callback.
                goods_imgwList = new ArrayList<>();
                for (int i = 0; goods_img_list != null && i < goods_img_list.length(); i++) {
                    JSONObject conversdata = goods_img_list.optJSONObject(i);
                    ImageView image = new ImageView(context);
                    // Each page fills the banner and is center-cropped. An empty img string loads
                    // null, so that page shows the loading placeholder.
                    image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.with(GoodsDetailsActivity.this).load("".equals(conversdata.optString("img")) ? null : conversdata.optString("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    goods_imgwList.add(image);
                }
                // Looping is switched on first, and then the banner is given its page views.
                goods_img.startLoop(true);
                goods_img.setViewList(goods_imgwList);
                // Both adapters are notified only after both lists have been filled.
                comments.notifyDataSetChanged();
                recommended.notifyDataSetChanged();
            }

            @Override
            public void failed(JSONObject ob) {
                // Shows the server's info text; the page fields keep their layout defaults.
                toastShort(ob.optString("info"));
            }
        });
    }

    @BindView(R.id.tv_gd_score)
    TextView tv_gd_score;//商品评分：
    @BindView(R.id.tv_gd_sale_out)
    TextView tv_gd_sale_out;//已售

    @BindView(R.id.cb_gd_collection)
    CheckBox collection;//收藏

    @BindView(R.id.rb_gd_good)
    RadioButton good;//商品
    @BindView(R.id.rb_gd_details)
    RadioButton details;//详情
    @BindView(R.id.rb_gd_comments)
    RadioButton rb_comments;//评价
    @BindView(R.id.rg_sv)
    RadioGroup rg_sv;

    private WebView goodsdetail;//商品详情

    @BindView(R.id.tv_gd_good_name)
    TextView good_name;//商品名

    @BindView(R.id.tv_gd_good_brand)
    TextView good_brand;//品牌

    @BindView(R.id.tv_gd_general_price)
    TextView general_price;//非会员

    @BindView(R.id.tv_gd_share_price)
    TextView share_price;//共享金

    @BindView(R.id.tv_gd_margin_price)
    TextView tv_gd_margin_price;//保证金

    @BindView(R.id.tv_gd_member_price)
    TextView member_price;//会员价

    @BindView(R.id.tv_gd_replenishment)
    TextView replenishment;//补货时间
    @BindView(R.id.tv_gd_inventory)
    TextView inventory;//库存
    @BindView(R.id.tv_gd_explains)
    TextView explains;//商品说明
    @BindView(R.id.tv_gd_product_code)
    TextView product_code;//产品编号
    @BindView(R.id.tv_gd_time_to_market)
    TextView time_to_market;//上市时间
    @BindView(R.id.tv_gd_good_supplementary_material)
    TextView supplementary_material;//商品辅料
    @BindView(R.id.tv_gd_good_advocate_material)
    TextView advocate_material;//商品主材
    @BindView(R.id.tv_gd_courier_fees)
    TextView courier_fees;//快递费
    /**
     * Scroll container that the tab listener moves to each section's anchor.
     */
    @BindView(R.id.sv_sv)
    ScrollView sv_sv;

    @BindView(R.id.tv_gd_all_comment)
    TextView tv_gd_all_comment;
    @BindView(R.id.tv_gd_comment)
    TextView tv_gd_comment;

    /**
     * Sends the login token and gid to the collection endpoint. A "data.result" of "1" shows the
     * server's info text, and any other result shows the cancel message. The checkbox state is not
     * set here.
     */
    private void collectionGood() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("gid", getIntent().getStringExtra("gid"));
        getData.getData(params, getProgessDialog("正在加载...", false), DataUrl.collectionGood(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject ob) {
                // "1" is treated as collected; every other value, including "" when result is
                // missing, takes the cancel branch.
                if ("1".equals(ob.optJSONObject("data").optString("result"))) {
                    toastShort(ob.optString("info"));
                } else {
                    toastShort("取消收藏");
                }
            }

            @Override
            public void failed(JSONObject ob) {
                toastShort(ob.optString("info"));

            }
        });
    }

    /**
     * Records the share on the server with goods_id and shareType "0". Only a successful reply
     * goes on to WxShare, so a failed request sends nothing to WeChat and shows the server's info.
     */
    private void shareGoods() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aQuery.getString("token"));
        params.put("goods_id", getIntent().getStringExtra("gid"));
        params.put("shareType", "0");
        getData.getData(params, getProgessDialog("正在加载...", false), DataUrl.shareGoods(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject ob) {
                WxShare();
            }

            @Override
            public void failed(JSONObject ob) {
                toastShort(ob.optString("info"));

            }
        });
    }

    /**
     * Builds a webpage message with a fixed URL, title and description; none of them depend on the
     * current gid.
     */
    private void WxShare() {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://shop.example/";//用户分享的网址
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "晨星饰品";//分享标题
        msg.description = "晨星饰品官方唯一网站";//分享描述
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a distinct transaction id built from the type and the current time.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Sends to a chat session rather than to moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Sends through the API instance held statically in AppContext.
        AppContext.iwxapi.sendReq(req);
    }

    /**
     * Returns the type followed by the current milliseconds, so "webpage" at millis 1000 gives
     * "webpage1000"; a null type gives just "1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
