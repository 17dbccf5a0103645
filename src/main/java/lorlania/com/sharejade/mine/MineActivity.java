/*
 * Drives the profile tab. initUI binds the views, builds an eleven-entry tool grid from two
 * parallel name and icon arrays, shows zeroed balance and coin text, and then asks the server for
 * the user's details. showUserDetail runs again on every onResume. It refreshes the header,
 * balance, coins, sign-in label and dealer label, and saves headimg, gold, money, nickname and
 * level in the AQuery store. Taps on the grid are routed by adapter position. The header buttons
 * open orders (some with a type extra), settings, balance, profile and sign-in pages.
 */
package lorlania.com.sharejade.mine;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorlania.library.activity.GDSBaseActivity;
import com.lorlania.library.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyRecyclerView;
import lorlania.com.sharejade.index.PartnershipActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MineActivity extends GDSBaseActivity {
    private TextView tv_mine_balance, //余额
            tv_mine_corn,//宝币
            tv_mine_pi, //修改个人资料
            tv_mine_for_payment, //我的订单
            tv_mine_send_goods, //待发货
            tv_mine_received_goods, //待收货
            tv_mine_to_evaluate,//待评价
            tv_mine_refund_return, //退款/退货
             tv_mine_sign_in,//签到
            tv_mine_distributor,//分销商
            nickname;//昵称
    private ImageView iv_mine_setting; //设置
    private MyRecyclerView mrv_mine_essential_tool; //常用工具
    private CommonAdapter<HashMap<String, Object>> toolAdapter; //常用工具适配器
    /**
     * tool_name and tool_icon are parallel arrays: entry i of each makes grid cell i, and the
     * click handler maps positions 0 to 10 to pages in this same order. Adding an entry therefore
     * means updating all three places.
     */
    private String[] tool_name = {"账户信息", "我的收藏", "收货地址", "合作加盟", "我的钱包", "优惠券", "云试穿戴", "门店体验", "服务指南", "邀请好友","我的经销"}; //常用工具名称
    private Integer[] tool_icon = {R.mipmap.wd_gj_zhanghu, R.mipmap.wd_gj_shoucan, R.mipmap.wd_gj_dizhi, R.mipmap.sy_gj_jiameng, R.mipmap.wd_gj_qiangbao, R.mipmap.wd_gj_coupons, R.mipmap.wd_gj_chuangdai, R.mipmap.wd_gj_mendian, R.mipmap.wd_gj_zhinan, R.mipmap.wd_gj_yaoqing,R.mipmap.wd_gj_daili}; //常用工具图标
    private ArrayList<HashMap<String, Object>> toolData = new ArrayList<>(); //常用工具数据
    /**
     * Built when the field is initialised with this activity; it also serves as the key/value
     * store that supplies the token and receives the saved profile values.
     */
    private AQuery aq = new AQuery(this);
    private CircleImageView civ_mine_head; //我的头像
    private GetData getData;
    private long oldTime=0;//初始化时间
    /**
     * Holds the raw state string from the last successful findUser reply. It is empty until then
     * and is passed to SignInActivity unchanged.
     */
    private String sign_state= "";  //0 未签到 ，1 已签到

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        findID();
        initTool();
        // getData must exist before showUserDetail is called at the end of initUI.
        getData = new GetData(aq, this);

        //余额和宝币初始显示
        tv_mine_balance.setText("¥0.00\n余额");
        tv_mine_corn.setText("0\n宝币");

        // With four columns, the eleven tools fill two full rows and three cells of a third row.
        mrv_mine_essential_tool.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        toolAdapter = new CommonAdapter<HashMap<String, Object>>(getApplicationContext(), R.layout.item_mine_tool, toolData) {
            @Override
            protected void convert(ViewHolder holder, final HashMap<String, Object> hashMap, final int position) {
                LinearLayout ll_item_mine = holder.getView(R.id.ll_item_mine);
                ImageView icon = holder.getView(R.id.item_tool_icon);
                TextView name = holder.getView(R.id.item_tool_name);
                // The Integer is unboxed to the int resource-id overload of Picasso.load, so the
                // icon loads from resources.
                Picasso.with(MineActivity.this).load((Integer) hashMap.get("tool_icon")).placeholder(R.drawable.loading_img)
                        .error(R.drawable.loading_img).into(icon);
                name.setText((String) hashMap.get("tool_name"));

                ll_item_mine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks are separate if statements, but each position is distinct, so
                        // at most one fires; position 6 only shows a toast.
                        if (position == 0) {
                            activity(PersonalInformationActivity.class);
                        }
                        if (position == 1) {
                            activity(MyCollectionActivity.class);
                        }
                        if (position == 2) {
                            activity(ShippingAddressActivity.class);
                        }
                        if (position == 3) {
                            activity(PartnershipActivity.class);
                        }
                        if (position == 4) {
                            activity(MyWalletActivity.class);
                        }
                        if (position == 5) {
                            activity(CouponsActivity.class);
                        }
                        if (position == 6) {
                            toastShort("暂未开放!");
                        }
                        if (position == 7) {
                            activity(StoreExperienceActivity.class);
                        }
                        if (position == 8) {
                            activity(ServiceGuideActivity.class);
                        }
                        if (position == 9) {
                            activity(InviteFriendsActivity.class);
                        }
                        if (position == 10) {
                            activity(MyAgentActivity.class);
                        }
                    }
                });
            }
        };
        mrv_mine_essential_tool.setAdapter(toolAdapter);
        showUserDetail();
    }

    private void showUserDetail() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("loginToken", aq.getString("token"));
        // time is the start of today in the default time zone, in epoch millis: today is formatted
        // to a yyyy年MM月dd日 string, and parsing it back drops the hours, minutes and seconds.
        params.put("time",getStringToDate(getCurrentDate()));
        // No progress dialog is passed, so this refresh runs without a loading indicator,
        // including on every onResume.
        getData.getData(params, null, DataUrl.findUser(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                Picasso.with(MineActivity.this).load(data.optString("headimg")).placeholder(R.drawable.loading_img).
                        error(R.drawable.loading_img).into(civ_mine_head);
                nickname.setText(data.optString("nickname"));
                tv_mine_balance.setText("¥" + data.optString("money") + "\n余额");
                tv_mine_corn.setText(data.optString("gold") + "\n宝币");

                //存储信息
                aq.save("headimg", data.optString("headimg"));
                aq.save("gold", data.optString("gold"));
                aq.save("money", data.optString("money"));
                aq.save("nickname", data.optString("nickname"));
                aq.save("level",data.optString("level"));

                // Any state other than "1", including a missing one, is shown as not yet signed
                // in.
                sign_state=data.optString("state");
                if ("1".equals(data.optString("state"))) {
                    tv_mine_sign_in.setText("已签到");
                } else {
                    tv_mine_sign_in.setText("签到");
                }
                // Agent_level values 1, 2 and 3 set the district, city and province dealer labels;
                // any other value leaves the label's current text unchanged.
                if (data.optInt("Agent_level")==1){
                    tv_mine_distributor.setText("区级经销商");
                }else if (data.optInt("Agent_level")==2){
                    tv_mine_distributor.setText("市级经销商");
                }else if (data.optInt("Agent_level")==3){
                    tv_mine_distributor.setText("省级经销商");
                }
            }

            @Override
            public void failed(JSONObject jsonObject) {
                toastShort(jsonObject.optString("info"));
            }
        });
    }

    //常用工具数据源初始化
    private void initTool() {
        // Indexes tool_icon with the same i, so it relies on both arrays having equal length,
        // which is eleven each here.
        for (int i = 0; i < tool_name.length; i++) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("tool_name", tool_name[i]);
            hashMap.put("tool_icon", tool_icon[i]);

            toolData.add(hashMap);
        }
    }

    /**
     * 初始化view
     */
    private void findID() {
        // Each lookup relies on the id being present in activity_mine; the listeners in regUIEvent
        // use these fields.
        tv_mine_balance = viewId(R.id.tv_mine_balance);
        tv_mine_corn = viewId(R.id.tv_mine_corn);
        mrv_mine_essential_tool = viewId(R.id.mrv_mine_essential_tool);
        iv_mine_setting = viewId(R.id.iv_mine_setting);
        tv_mine_pi = viewId(R.id.tv_mine_pi);
        tv_mine_for_payment = viewId(R.id.tv_mine_for_payment);
        civ_mine_head = viewId(R.id.civ_mine_head);
        nickname = viewId(R.id.nickname);
        tv_mine_send_goods = viewId(R.id.tv_mine_send_goods);
        tv_mine_received_goods = viewId(R.id.tv_mine_received_goods);
        tv_mine_to_evaluate = viewId(R.id.tv_mine_to_evaluate);
        tv_mine_refund_return = viewId(R.id.tv_mine_refund_return);
        tv_mine_sign_in = viewId(R.id.tv_mine_sign_in);
        tv_mine_distributor=viewId(R.id.tv_mine_distributor);
    }

    @Override
    public void regUIEvent() {
        //设置
        iv_mine_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(SettingActivity.class);
            }
        });
        //修改个人资料
        tv_mine_pi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(PersonalInformationActivity.class);
            }
        });
        //我的订单
        tv_mine_for_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(MyOrderActivity.class);
            }
        });
        //待发货
        tv_mine_send_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type values "1" to "4" go with the 待发货, 待收货, 待评价 and 退款/退货 buttons; the plain
                // order button passes no type.
                activity(new Intent(MineActivity.this, MyOrderActivity.class).putExtra("type", "1"));
            }
        });
        //待收货
        tv_mine_received_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(new Intent(MineActivity.this, MyOrderActivity.class).putExtra("type", "2"));
            }
        });
        //待评价
        tv_mine_to_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(new Intent(MineActivity.this, MyOrderActivity.class).putExtra("type", "3"));
            }
        });
        //退款/退货
        tv_mine_refund_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(new Intent(MineActivity.this, MyOrderActivity.class).putExtra("type", "4"));
            }
        });
        //余额
        tv_mine_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(BalanceActivity.class);
            }
        });
        //签到
        tv_mine_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last known state so SignInActivity gets "0", "1" or an empty string
                // if no reply has arrived yet.
                activity(new Intent(MineActivity.this,SignInActivity.class).putExtra("sign_state",sign_state));
            }
        });
    }

    //页面恢复时刷新用户信息
    @Override
    protected void onResume() {
        super.onResume();
        // Requests the details again, so values changed on pages opened from here show up when the
        // user returns.
        showUserDetail();
    }

    /**
     * 获取当前日期
     */
    public static String getCurrentDate() {
        Date d = new Date();
        // Only day precision is kept; SimpleDateFormat uses the default locale and time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        return sf.format(d);
    }

    /**
     * 将日期字符串转换为时间戳
     */
    public static long getStringToDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            // If parsing fails, date keeps the current instant, so the method returns the present
            // time in millis instead of midnight.
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    @Override
    public int getLayout() {
        // Supplies the layout whose ids findID looks up.
        return R.layout.activity_mine;
    }
}
