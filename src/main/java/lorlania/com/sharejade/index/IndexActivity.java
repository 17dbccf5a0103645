/*
 * Builds the home tab: a banner carousel, an eight-entry shortcut grid, a style grid, a horizontal
 * scene list and several zone links, all filled and wired when initUI runs. initUI binds views,
 * starts the advertisement and home requests, then attaches layout managers and adapters to the
 * three lists. The home request's success callback turns the JSON reply into banner ImageViews,
 * the header text, and rows appended to styleList and sceneList, which the adapters read. Most
 * taps open ZoneActivity, GoodsDetailsActivity or another screen, or switch MainActivity's tab.
 * Several shortcut entries first require a non-empty stored token. A scanned code returns through
 * onActivityResult and either joins an agent through junior or opens a goods page.
 */
package lorlania.com.sharejade.index;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.lorlania.library.activity.GDSBaseActivity;
import com.google.zxing.activity.CaptureActivity;
import com.oragee.banners.BannerView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.LoginRegActivity;
import lorlania.com.sharejade.MainActivity;
import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.dialog.DialogActivities;
import lorlania.com.sharejade.mine.CouponsActivity;
import lorlania.com.sharejade.mine.InviteFriendsActivity;
import lorlania.com.sharejade.mine.MyAgentActivity;
import lorlania.com.sharejade.mine.ServiceGuideActivity;
import lorlania.com.sharejade.mine.StoreExperienceActivity;
import lorlania.com.sharejade.utils.Banben;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class IndexActivity extends GDSBaseActivity {

    /**
     * Shared by GetData and by the token checks. The token is read through it at click time, not
     * kept in a field of this class.
     */
    AQuery aq = new AQuery(this);
    private GetData getData;
    private BannerView conversView;
    private MyRecyclerView mrv_index_classification;
    private MyRecyclerView mrv_index_jewelry_style;
    @BindView(R.id.mrv_index_jewelry_scenario)
    MyRecyclerView jewelry_scenario;
    @BindView(R.id.tv_index_new_guy)
    TextView new_guy;
    @BindView(R.id.tv_index_content)
    TextView head_content;
    @BindView(R.id.tv_index_new_month)
    TextView new_month;
    @BindView(R.id.tv_index_recommendation)
    TextView recommendation;
    @BindView(R.id.tv_index_master_section)
    TextView master_section;
    @BindView(R.id.tv_index_style)
    TextView tv_index_style;

    /**
     * Views handed to the banner; each home response replaces this with a new list.
     */
    private List<View> conversviewList;

    /**
     * class_name and name_img are parallel arrays read index by index in typeData, so both must
     * keep the same length (eight now) and order. A label's index is also the position the grid
     * click handler switches on.
     */
    private String[] class_name = new String[]{"产品分类", "门店体验",
            "合作加盟", "成为会员", "邀请好友", "优惠券", "服务指南", "更多"};
    private Integer[] name_img = new Integer[]{R.mipmap.sy_top_chanpin,
            R.mipmap.sy_top_mendian, R.mipmap.sy_top_hezuo,
            R.mipmap.sy_top_huiyuan, R.mipmap.sy_top_huiyuan,
            R.mipmap.sy_top_huiyuan, R.mipmap.sy_top_zhinan,
            R.mipmap.sy_top_genduo};
    /**
     * typeList is filled once from the arrays. styleList and sceneList are filled from the home
     * reply, and each of their maps holds id, img and typename strings.
     */
    private ArrayList<HashMap<String, Object>> typeList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> styleList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> sceneList = new ArrayList<>();
    private CommonAdapter<HashMap<String, Object>> classAdapter;
    private CommonAdapter<HashMap<String, String>> styleAdapter;
    private CommonAdapter<HashMap<String, String>> sceneAdapter;
    private Banben banben;
    private LinearLayout ll_search;
    private ImageView iv_scanning_code, kefu, message;

    @Override
    public void initUI() {
        // Fills the @BindView fields, which are null until this runs, so any use of new_guy,
        // head_content or jewelry_scenario must come after it.
        ButterKnife.bind(this);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        // Plain lookups for the views without @BindView. This must run before any response reaches
        // findHome's callback, which writes to conversView.
        findID();

        getData = new GetData(aq, this);
        update();
        // Fills typeList before classAdapter is created with it, so the grid has its eight entries
        // as soon as the adapter is set.
        typeData();
        findHome();

        // Four columns lay the eight shortcut entries out as two rows of four; the style grid
        // below uses three columns.
        mrv_index_classification.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        mrv_index_jewelry_style.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        jewelry_scenario.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // With nested scrolling off, the enclosing scroll container handles the style grid's
        // scroll gestures.
        mrv_index_jewelry_style.setNestedScrollingEnabled(false);

        classAdapter = new CommonAdapter<HashMap<String, Object>>(getApplicationContext(), R.layout.item_index_type, typeList) {

            @Override
            protected void convert(ViewHolder holder, HashMap<String, Object> hashMap, final int position) {
                ImageView item_iv_type_img = holder.getView(R.id.item_iv_type_img);
                TextView item_iv_type_name = holder.getView(R.id.item_iv_type_name);
                LinearLayout item_ll_item = holder.getView(R.id.item_ll_item);

                item_iv_type_name.setText((String) hashMap.get("type_name"));

                // type_img holds a drawable resource id, so Picasso loads it from resources. The
                // same loading_img serves as both the placeholder and the error image.
                Picasso.with(IndexActivity.this).load((Integer) hashMap.get("type_img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(item_iv_type_img);

                // The click target is the whole item row, and position is the value captured when
                // the holder was bound.
                item_ll_item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Maps each position to an action: 0 switches to the classification tab, 1
                        // opens StoreExperienceActivity, 2 PartnershipActivity, 3 only toasts, 4
                        // InviteFriendsActivity, 5 CouponsActivity, 6 ServiceGuideActivity, and 7
                        // switches to the "my" tab. Entries 2 to 7 first check for an empty token;
                        // in that case they toast and open LoginRegActivity instead. Reordering
                        // class_name changes which screen each label opens.
                        if (position == 0) {
                            // When getInstance returns null, the tap does nothing.
                            if (MainActivity.getInstance() != null) {
                                MainActivity.getInstance().setTab(R.id.tb_classification_tb);
                            }
                        }
                        if (position == 1) {
                            activity(StoreExperienceActivity.class);
                        }
                        if (position == 2) {
                            if ("".equals(aq.getString("token"))) {
                                toastShort("请登录！");
                                activity(LoginRegActivity.class);
                            } else
                                activity(PartnershipActivity.class);
                        }
                        // With a token present, entry 3 opens no screen; it only reports that the
                        // user is already a member.
                        if (position == 3) {
                            if ("".equals(aq.getString("token"))) {
                                toastShort("您还不是会员，请先注册成为会员！");
                                activity(LoginRegActivity.class);
                            } else
                                toastShort("已经是会员！");
                        }
                        if (position == 4) {
                            if ("".equals(aq.getString("token"))) {
                                toastShort("请登录！");
                                activity(LoginRegActivity.class);
                            } else
                                activity(InviteFriendsActivity.class);
                        }
                        if (position == 5) {
                            if ("".equals(aq.getString("token"))) {
                                toastShort("请登录！");
                                activity(LoginRegActivity.class);
                            } else
                                activity(CouponsActivity.class);
                        }
                        if (position == 6) {
                            if ("".equals(aq.getString("token"))) {
                                toastShort("请登录！");
                                activity(LoginRegActivity.class);
                            } else
                                activity(ServiceGuideActivity.class);
                        }
                        if (position == 7) {
                            if ("".equals(aq.getString("token"))) {
                                toastShort("请登录！");
                                activity(LoginRegActivity.class);
                            } else {
                                if (MainActivity.getInstance() != null) {
                                    MainActivity.getInstance().setTab(R.id.tb_my_tb);
                                }
                            }
                        }

                    }
                });
            }
        };
        // Each style row shows the image and typename copied from the home reply, and a tap opens
        // that category's zone.
        styleAdapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_index_list, styleList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                LinearLayout ll_index_item = holder.getView(R.id.ll_index_item);
                ImageView img = holder.getView(R.id.item_iv_index_list_img);
                TextView name = holder.getView(R.id.item_tv_index_list_name);

                // An empty img string is replaced by null, so Picasso makes no request and shows
                // the placeholder. Any other value is loaded as a path or URL.
                Picasso.with(IndexActivity.this).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(img);
                name.setText(hashMap.get("typename"));
                ll_index_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ZoneActivity receives the category's typename and id here, without the
                        // type and special extras that the zone links in regUIEvent send.
                        activity(new Intent(IndexActivity.this, ZoneActivity.class).putExtra("name", hashMap.get("typename")).putExtra("id", hashMap.get("id")));
                    }
                });

            }
        };

        // Works like styleAdapter on its own layout and list, and taps open the same ZoneActivity
        // view of a category.
        sceneAdapter = new CommonAdapter<HashMap<String, String>>(getApplicationContext(), R.layout.item_index_scene_list, sceneList) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, String> hashMap, int position) {
                ImageView item_iv_index_scene_img = holder.getView(R.id.item_iv_index_scene_img);
                TextView item_tv_index_scene_name = holder.getView(R.id.item_tv_index_scene_name);
                LinearLayout ll_scene_item = holder.getView(R.id.ll_scene_item);

                Picasso.with(IndexActivity.this).load("".equals(hashMap.get("img")) ? null : hashMap.get("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(item_iv_index_scene_img);
                item_tv_index_scene_name.setText(hashMap.get("typename"));
                ll_scene_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity(new Intent(IndexActivity.this, ZoneActivity.class).putExtra("name", hashMap.get("typename")).putExtra("id", hashMap.get("id")));
                    }
                });
            }
        };
        // Each list displays the backing list given to its adapter. The home callback changes
        // those same lists in place and then notifies the adapters.
        mrv_index_jewelry_style.setAdapter(styleAdapter);
        mrv_index_classification.setAdapter(classAdapter);
        jewelry_scenario.setAdapter(sceneAdapter);
    }

    /**
     * Pairs each label with the icon at the same index; for example, index 1 gives type_name
     * "门店体验" with sy_top_mendian. A second call would append another eight entries.
     */
    private void typeData() {
        for (int i = 0; i < class_name.length; i++) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("type_name", class_name[i]);
            hashMap.put("type_img", name_img[i]);
            typeList.add(hashMap);
        }
    }

    /**
     * Each viewId looks up an id in the layout returned by getLayout.
     */
    private void findID() {
        mrv_index_classification = viewId(R.id.mrv_index_classification);
        mrv_index_jewelry_style = viewId(R.id.mrv_index_jewelry_style);
        ll_search = viewId(R.id.ll_search);
        conversView = viewId(R.id.convers);
        iv_scanning_code = viewId(R.id.iv_scanning_code);
        message = viewId(R.id.message);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_index;
    }

    /**
     * No Message is handled here; the screen is updated from the request callbacks.
     */
    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void regUIEvent() {
        // Opens SearchActivity with no extras.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(SearchActivity.class);
            }
        });

        // The four zone links differ only in the special value, "1" to "4", and the title passed
        // as name. All four send type "special".
        new_guy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(new Intent(IndexActivity.this, ZoneActivity.class).putExtra("type", "special").putExtra("special", "1").putExtra("name", "新人专区"));
            }
        });

        new_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(new Intent(IndexActivity.this, ZoneActivity.class).putExtra("type", "special").putExtra("special", "2").putExtra("name", "当月新品"));
            }
        });

        recommendation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(new Intent(IndexActivity.this, ZoneActivity.class).putExtra("type", "special").putExtra("special", "3").putExtra("name", "精品推荐"));
            }
        });

        master_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(new Intent(IndexActivity.this, ZoneActivity.class).putExtra("type", "special").putExtra("special", "4").putExtra("name", "大师专区"));
            }
        });

        iv_scanning_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开扫描界面扫描条形码或二维码
                Intent intent = new Intent(IndexActivity.this, CaptureActivity.class);
                // REQUEST_CODE_SCAN is the request code that onActivityResult checks to recognise
                // this scan.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

        // Tapping the header text switches MainActivity to the found tab, and tapping the style
        // title switches it to the classification tab, in each case only when a MainActivity
        // instance exists.
        head_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().setTab(R.id.tb_found_tb);
                }
            }
        });

        tv_index_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().setTab(R.id.tb_classification_tb);
                }
            }
        });

    }

    /**
     * 首页接口
     */
    public void findHome() {
        // The first argument is null, so no parameters are passed; a loading dialog goes with the
        // request.
        getData.getData(null, getProgessDialog("正在加载...", true),
                DataUrl.findHome(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // optJSONObject returns null for a missing or non-object data field rather
                        // than throwing.
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A reply without a data object has nothing to fill.
                        if (data == null) {
                            return;
                        }
                        JSONArray styleType = data.optJSONArray("styleType");
                        JSONArray sceneType = data.optJSONArray("sceneType");
                        JSONArray convers = data.optJSONArray("convers");
                        // Logs the raw convers array, or "null" when it is absent.
                        Log.e("convers", String.valueOf(convers));
                        // The banner list is rebuilt on every response, and is empty without a
                        // convers array. styleList and sceneList below are appended to instead.
                        conversviewList = new ArrayList<>();
                        // The null check sits in the loop condition, so a missing convers array
                        // yields zero banners instead of an exception.
                        for (int i = 0; convers != null && i < convers.length(); i++) {
                            JSONObject conversdata = convers.optJSONObject(i);
                            ImageView image = new ImageView(context);
                            image.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // optString gives "" for a missing img, which skips loading and leaves
                            // that banner without an image.
                            if (conversdata.optString("img") != null && !"".equals(conversdata.optString("img"))) {
                                Picasso.with(IndexActivity.this).load(conversdata.optString("img")).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(image);
                            }
                            // The view's id is the goods_id when that is a decimal int string. For
                            // example, "12" gives id 12, while "" leaves the view without an id.
                            try {
                                image.setId(Integer.parseInt(conversdata.optString("goods_id")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Copied into a final local so the click listener can read it. The
                            // string is passed unparsed as gid, so a non-numeric goods_id still
                            // reaches GoodsDetailsActivity.
                            final  String goods_id = conversdata.optString("goods_id");
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity(new Intent(IndexActivity.this, GoodsDetailsActivity.class).putExtra("gid", goods_id));
                                }
                            });
                            conversviewList.add(image);
                        }
                        // The banner receives the list rebuilt above, which may be empty.
                        conversView.startLoop(true);
                        conversView.setViewList(conversviewList);

                        try {
                            // getString throws when content is missing, so in that case the header
                            // keeps its previous text.
                            head_content.setText(data.getString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //款式分类
                        if (styleType != null && styleType.length() > 0) {
                            for (int i = 0; i < styleType.length(); i++) {
                                JSONObject style_json = styleType.optJSONObject(i);
                                HashMap<String, String> styleMap = new HashMap<>();
                                styleMap.put("id", style_json.optString("id"));
                                styleMap.put("img", style_json.optString("img"));
                                styleMap.put("typename", style_json.optString("typename"));
                                styleList.add(styleMap);
                            }
                            styleAdapter.notifyDataSetChanged();
                        }

                        //场景分类
                        if (sceneType != null && sceneType.length() > 0) {
                            for (int i = 0; i < sceneType.length(); i++) {
                                JSONObject scene_json = sceneType.optJSONObject(i);
                                HashMap<String, String> sceneMap = new HashMap<>();
                                sceneMap.put("id", scene_json.optString("id"));
                                sceneMap.put("img", scene_json.optString("img"));
                                sceneMap.put("typename", scene_json.optString("typename"));
                                sceneList.add(sceneMap);
                            }
                            sceneAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        // optString yields "" when info is missing, so the toast can be empty.
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * Holds the advertisement dialog that advertised shows.
     */
    private DialogActivities activities;

    /**
     * Requests the advertisement list with no parameters and no loading dialog. Only the first
     * entry's img and url are used, and an empty or missing data array shows nothing.
     */
    private void advertised() {
        getData.getData(null, null,
                DataUrl.advertised(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            activities = new DialogActivities(IndexActivity.this, data.optJSONObject(0).optString("img"), data.optJSONObject(0).optString("url"));
                            activities.show();
                        }
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));

                    }
                });
    }

    /**
     * Request code 1, passed when the scanner is started and compared in onActivityResult.
     */
    private int REQUEST_CODE_SCAN = 0x01;

    /**
     * Only starts the advertisement request.
     */
    private void update() {
        advertised();
    }

    /**
     * 加入代理商接口
     */
    private void junior(final String code) {
        // The stored token is read at call time and sent along with the scanned code.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", aq.getString("token"));
        params.put("code", code);
        getData.getData(params, getProgessDialog("正在加载...", true),
                DataUrl.junior(), new GetData.CallBackJSON() {
                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // On success, MyAgentActivity opens and the server's info text is toasted;
                        // on failure, only the toast appears.
                        activity(MyAgentActivity.class);
                        toastShort(jsonObject.optString("info"));
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));

                    }
                });
    }

    /**
     * 扫描二维码和条形码回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scan request, and only with the scanner's result code. Other
        // results are ignored.
        if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN && requestCode == REQUEST_CODE_SCAN) {
            // Reads the decoded text from the qr_scan_result extra of the returned intent.
            String scanResult = data.getExtras().getString("qr_scan_result");
            Log.e("scanResult------------>", scanResult);
            // A nine-character result is treated as an agent code, and the part before the first
            // "add" is sent to junior. For example, "123456add" sends "123456", while a
            // nine-character string without "add" is sent whole. A result of any other length is
            // passed as a goods id to GoodsDetailsActivity.
            if (scanResult.length() == 9) {
                junior(scanResult.split("add")[0]);
            } else {
                activity(new Intent(this, GoodsDetailsActivity.class).putExtra("gid", scanResult));
            }
        }
    }
}
