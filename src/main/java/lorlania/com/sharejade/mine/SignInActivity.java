/*
 * Shows the user's sign-in calendar and lets them sign in for the current day. findSignInfo
 * fetches whether the user has already signed in, the consecutive-day count and the sign history.
 * It then sets the sign button's text and colours and passes the history to the calendar view as a
 * set of yyyy-MM-dd strings. addSign sends the current time and, on success, calls findSignInfo
 * again so the button and calendar refresh. regUIEvent attaches the button's click handler only if
 * signedIn is false when it runs.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;
import lorlania.com.sharejade.utils.zwcalendar.ZWSignCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到
 */

public class SignInActivity extends MyBaseNoSwipeBackActivity {
    /**
     * The annotated views are filled by ButterKnife.bind in initUI and are null before that call.
     */
    @BindView(R.id.zwcv)
    ZWSignCalendarView zwcv;
    @BindView(R.id.tv_si_date)
    TextView tv_si_date;
    @BindView(R.id.tv_si_sign)
    TextView tv_si_sign;
    private GetData getData;
    List<String> dates = new ArrayList<>();
    @BindView(R.id.tv_si_continuous_sign_in)
    TextView tv_si_continuous_sign_in;
    /**
     * Set only in findSignInfo's success callback from the server's state field; regUIEvent reads
     * it to decide whether to attach the click handler.
     */
    boolean signedIn;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));

        // Must run before any use of the annotated views, including the calendar listener set
        // below.
        ButterKnife.bind(this);
        setMyTitle("签到");
        getData = new GetData(aQuery, context);
        findSignInfo();

        zwcv.setDateListener(new ZWSignCalendarView.DateListener() {

            @Override
            public void change(int year, int month) {
                // The year and month ints from the calendar are formatted with spaces around the
                // year and month characters.
                tv_si_date.setText(String.format("%s 年 %s 月", year, month));
            }
        });
    }

    @Override
    public void regUIEvent() {
        // If signedIn is already true at this point, the button gets no click handler at all.
        if (!signedIn)
            tv_si_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addSign();
                }
            });
    }

    /**
     * 获取签到信息
     */
    private void findSignInfo() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("loginToken", aQuery.getString("token"));

        getData.getData(hashMap, getProgessDialog("正在加载...", true), DataUrl.findSignInfo(),
                new GetData.CallBackJSON() {

                    @Override
                    public void succeed(JSONObject jsonObject) {
                        dates.clear();
                        JSONObject data = jsonObject.optJSONObject("data");


                        // A state of 1 means the user has already signed in; any other value, or a
                        // missing one (optInt gives 0), shows the unsigned style.
                        if (data.optInt("state") == 1) {//已签到
                            signedIn = true;
                            tv_si_sign.setText("已签到");
                            tv_si_sign.setTextColor(getResources().getColor(R.color.white));
                            tv_si_sign.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_blue_solid));
                        } else {
                            signedIn = false;
                            tv_si_sign.setText("未签到");
                            tv_si_sign.setTextColor(getResources().getColor(R.color.gray));
                            tv_si_sign.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_gray_solid));
                        }
                        // signcount is read with optString, so a missing field leaves an empty
                        // number in the text.
                        tv_si_continuous_sign_in.setText("已经连续签到" + data.optString("signcount") + "天");

                        // The history is one comma-separated string. Each entry is parsed by the
                        // base class's stringToDate and reformatted as yyyy-MM-dd, and the set
                        // drops repeated days. An entry that fails to parse is skipped after its
                        // stack trace is printed.
                        String[] date_list = data.optString("signHistoy").split(",");
                        HashSet<String> sign = new HashSet<>();
                        for (int i = 0; i < date_list.length; i++) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                sign.add(sdf.format(stringToDate(date_list[i])));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.e("sign--------->", sign + "");
                        // The calendar marks the days whose yyyy-MM-dd string is in this set.
                        zwcv.setSignRecords(sign);
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * 用户添加签到
     */
    private void addSign() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("loginToken", aQuery.getString("token"));
        // The time sent is the base class's getCurrentDate value passed through getStringToDate.
        hashMap.put("time", getStringToDate(getCurrentDate()));

        getData.getData(hashMap, getProgessDialog("正在加载...", true), DataUrl.addSign(),
                new GetData.CallBackJSON() {

                    @Override
                    public void succeed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                        // Fetches the sign info again so the button style, streak text and
                        // calendar show the new sign-in.
                        findSignInfo();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sign_in;
    }
}
