/*
 * Runs a combined login and registration screen: two tabs swap the visible panel, and the login
 * panel toggles between password entry and SMS-code entry. initUI binds the views and creates the
 * GetData helper, and regUIEvent attaches listeners that read the fields and call sendSMS, login
 * or reg. Each of those builds a parameter map and passes it to GetData.getData with a progress
 * dialog and a succeed/failed callback. The views themselves hold the shared state: the code
 * panel's visibility picks the login type, and the switch label's text records the current mode. A
 * QR scan, behind a camera permission check, fills the registration invite code.
 */
package lorlania.com.sharejade;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.lorlania.library.activity.GDSBaseActivity;
import com.lorlania.library.toolkit.TextUtil;
import com.lorlania.library.view.FilterButton;
import com.google.zxing.activity.CaptureActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import lorlania.com.sharejade.base.AppContext;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.mine.ModifyPWActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginRegActivity extends GDSBaseActivity {
    /**
     * Built with this activity at construction; GetData uses it, and the login callback stores the
     * token and phone through its save calls.
     */
    AQuery aq = new AQuery(this);
    @BindView(R.id.ll_login_login) LinearLayout ll_login_login;
    @BindView(R.id.ll_login_code) LinearLayout ll_login_code;
    @BindView(R.id.ll_login_reg) LinearLayout ll_login_reg;
    @BindView(R.id.ll_login_password) LinearLayout ll_login_password;
    @BindView(R.id.tv_login_login) TextView tv_login_login;
    @BindView(R.id.tv_login_reg) TextView tv_login_reg;
    @BindView(R.id.tv_login_switch) TextView tv_login_switch;
    @BindView(R.id.tv_login_mpw) TextView tv_login_mpw;
    @BindView(R.id.iv_login_login) ImageView iv_login_login;
    @BindView(R.id.iv_scanning_code) ImageView iv_scanning_code;
    @BindView(R.id.iv_login_reg) ImageView iv_login_reg;
    @BindView(R.id.fb_login) FilterButton fb_login;
    @BindView(R.id.btn_login_code) Button get_code;
    @BindView(R.id.et_login_phone) EditText phone;
    @BindView(R.id.et_login_password) EditText password;
    @BindView(R.id.et_login_code) EditText code;
    @BindView(R.id.et_reg_phone) EditText reg_phone;
    @BindView(R.id.et_reg_code) EditText reg_code;
    @BindView(R.id.btn_reg_code) Button reg_get_code;
    @BindView(R.id.et_reg_password) EditText reg_password;
    @BindView(R.id.fb_login_reg) FilterButton btn_reg;
    @BindView(R.id.iv_login_wechat) ImageView login_wechat;
    @BindView(R.id.iv_login_qq) ImageView iv_login_qq;
    private GetData getData;
    /**
     * Holds the most recently started countdown; a new one is created on each successful code
     * request.
     */
    private MyCountDownTimer myCountDownTimer;
    @BindView(R.id.chk_invite_code) CheckBox chk_invite_code;
    @BindView(R.id.et_reg_invite_code) EditText et_reg_invite_code;

    private String inviteCode = "";//邀请码


    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        // Must run before anything touches a bound field, including the listeners added in
        // regUIEvent.
        ButterKnife.bind(this);
        getData = new GetData(aq, this);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
    }

    @Override
    public void regUIEvent() {
        // Login tab: highlights itself and shows the login panel in password mode, with the label
        // reset and the code panel hidden. It also hides the registration panel and the scan icon.
        // Because it always resets to password mode, coming back to this tab drops an earlier
        // switch to code login.
        tv_login_login.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                tv_login_login.setTextColor(getResources().getColor(R.color.theme_color));
                iv_login_login.setVisibility(View.VISIBLE);
                ll_login_login.setVisibility(View.VISIBLE);
                tv_login_switch.setText("切换验证码登录");
                ll_login_code.setVisibility(View.GONE);
                ll_login_password.setVisibility(View.VISIBLE);
                tv_login_reg.setTextColor(getResources().getColor(R.color.text_gray));
                iv_login_reg.setVisibility(View.GONE);
                ll_login_reg.setVisibility(View.GONE);
                iv_scanning_code.setVisibility(View.GONE);
            }
        });
        // Registration tab: shows the registration panel and the scan icon and hides the login
        // panel, leaving the login panel's password/code mode as it was.
        tv_login_reg.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                tv_login_reg.setTextColor(getResources().getColor(R.color.theme_color));
                iv_login_reg.setVisibility(View.VISIBLE);
                ll_login_reg.setVisibility(View.VISIBLE);
                iv_scanning_code.setVisibility(View.VISIBLE);
                tv_login_login.setTextColor(getResources().getColor(R.color.text_gray));
                iv_login_login.setVisibility(View.GONE);
                ll_login_login.setVisibility(View.GONE);
            }
        });
        tv_login_switch.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The label text is the mode flag. If it shows the code-login prompt, the click
                // switches to code entry and relabels for switching back; otherwise it returns to
                // password entry. The literal compared here must match the ones set here and in
                // the login tab listener, or the toggle sticks.
                if("切换验证码登录".equals(tv_login_switch.getText().toString().trim())){
                    tv_login_switch.setText("切换密码登录");
                    ll_login_code.setVisibility(View.VISIBLE);
                    ll_login_password.setVisibility(View.GONE);
                }else{
                    tv_login_switch.setText("切换验证码登录");
                    ll_login_code.setVisibility(View.GONE);
                    ll_login_password.setVisibility(View.VISIBLE);
                }
            }
        });
        fb_login.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Picks the login type from what is shown: a visible code panel gives "2" (phone
                // plus SMS code), otherwise "1" (phone plus password).
                if(ll_login_code.getVisibility() == View.VISIBLE){
                    login("2");
                }else{
                    login("1");
                }
            }
        });
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" makes sendSMS read the login phone field and run the countdown on this
                // button.
                sendSMS("1");
            }
        });
        reg_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "2" makes sendSMS read the registration phone field and run the countdown on the
                // registration button.
                sendSMS("2");
            }
        });
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks phone, code, password, then invite code, in that order; the first empty
                // field gets a toast and focus, and the rest are not checked. The invite code is
                // required only while its checkbox is ticked, and reg runs only when every check
                // passes.
                if (!TextUtil.checkIsInput(reg_phone)) {
                    toastShort("请输入要注册的手机号！");
                    reg_phone.requestFocus();
                }else if (!TextUtil.checkIsInput(reg_code)) {
                    toastShort("请输入短信验证码！");
                    reg_code.requestFocus();
                } else if (!TextUtil.checkIsInput(reg_password)) {
                    toastShort("请设置登录密码！");
                    reg_password.requestFocus();
                }else if(chk_invite_code.isChecked()&&!TextUtil.checkIsInput(et_reg_invite_code)){
                    toastShort("请输入合作码！");
                    et_reg_invite_code.requestFocus();
                }
                else {
                    reg();
                }
            }
        });
        login_wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The authorization request is sent only when the app reports as installed; scope
                // and state are fixed strings.
                if (!AppContext.iwxapi.isWXAppInstalled()) {
                    toastShort("您未安装微信!");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "lorlania.com.sharejade";
                    AppContext.iwxapi.sendReq(req);
                }

            }
        });
        iv_login_qq.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                toastShort("功能尚未开放！");
            }
        });
        tv_login_mpw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activityRequest(ModifyPWActivity.class,17);
            }
        });
        iv_scanning_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With camera permission the scanner opens at once. Otherwise permission is
                // requested with code 100, and onRequestPermissionsResult opens the scanner if it
                // is granted.
                if (ContextCompat.checkSelfPermission(LoginRegActivity.this.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    activityRequest(CaptureActivity.class,REQUEST_CODE_SCAN);
                } else {
                    ActivityCompat.requestPermissions(LoginRegActivity.this,new String[]{Manifest.permission.CAMERA},100);
                }
            }
        });
    }

    /**
     * type only chooses which phone field is sent and which button the timer later updates.
     */
    private void sendSMS(final String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if("1".equals(type)){
            params.put("phone", etString(phone));
        }else{
            params.put("phone", etString(reg_phone));
        }
        // The server always receives type "1", whether the code is for login or for registration.
        params.put("type", "1");

        getData.getData(params, getProgessDialog("正在获取验证码...", true), DataUrl.sendSMS(),
                new GetData.CallBackJSON() {

                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // 60000 ms in 1000 ms steps: the button shows about "60s" and counts down
                        // once a second until onFinish restores it. The timer starts only after
                        // the server confirms, so a failed request leaves the button clickable.
                        myCountDownTimer = new MyCountDownTimer(60000, 1000, type);
                        myCountDownTimer.start();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * Type "1" sends the password field and any other value sends the SMS code field; the phone is
     * sent in both cases.
     */
    private void login(String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", etString(phone));
        params.put("type", type);
        if("1".equals(type)){
            params.put("password", etString(password));
        }else{
            params.put("code", etString(code));
        }

        getData.getData(params, getProgessDialog("正在登录...", true), DataUrl.login(),
                new GetData.CallBackJSON() {

                    @Override
                    public void succeed(JSONObject jsonObject) {
                        // The token comes from the response's data object, and the phone saved is
                        // the login field's text; activityFinish then moves on to MainActivity.
                        JSONObject data = jsonObject.optJSONObject("data");
                        aq.save("token", data.optString("token"));
                        toastShort(jsonObject.optString("info"));
                        aq.save("phone", etString(phone));
                        activityFinish(MainActivity.class);
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    /**
     * joinCode is always sent with the field's current text, even when the checkbox is unticked.
     */
    private void reg() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", etString(reg_phone));
        params.put("code", etString(reg_code));
        params.put("password", etString(reg_password));
        params.put("joinCode",etString(et_reg_invite_code));

        getData.getData(params, getProgessDialog("正在注册...", true), DataUrl.regist(),
                new GetData.CallBackJSON() {

                    @Override
                    public void succeed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                        // The registered phone is copied into the login field before the
                        // registration fields are cleared; in the reverse order the copied text
                        // would already be blank.
                        phone.setText(etString(reg_phone));
                        reg_phone.setText("");
                        reg_code.setText("");
                        reg_password.setText("");
                        // Runs the login tab listener, so the screen returns to the login panel in
                        // password mode.
                        tv_login_login.callOnClick();
                    }

                    @Override
                    public void failed(JSONObject jsonObject) {
                        toastShort(jsonObject.optString("info"));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that come back without an Intent are ignored.
        if (data != null) {
            if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {
                // Only the scan request is handled here. The password screen's request code 17
                // is ignored.
                if (requestCode == REQUEST_CODE_SCAN) {//获取到二维码内容
                    String str = data.getExtras().getString("qr_scan_result");
                    if (str != null) {
                        // Keeps the text after the first "id=": "p?id=42" splits into ["p?",
                        // "42"], so the invite code becomes "42". Without "id=" there is one part,
                        // and the field keeps its text.
                        String[] parts = str.split("id=");
                        if (parts.length > 1) {
                            String st = parts[1];
                            et_reg_invite_code.setText(st);
                        }
                    }
                }
            }
        }
    }

    /**
     * Code 100 matches the request made by the scan icon listener; other codes fall through to
     * default.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 100 :
                // An empty grantResults array is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    activityRequest(CaptureActivity.class,REQUEST_CODE_SCAN);
                } else{
                    toastShort("请允许该权限以便享受接下来的服务");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    /**
     * Used both to start the scanner and to match its result in onActivityResult; it differs from
     * the 17 used for the password screen.
     */
    private int REQUEST_CODE_SCAN = 1;
    /**
     * Countdown for one SMS button, which it keeps unclickable while running.
     */
    private class MyCountDownTimer extends CountDownTimer {
        private final String smsType;
        public MyCountDownTimer(long millisInFuture, long countDownInterval, String type) {
            super(millisInFuture, countDownInterval);
            // Each timer keeps its own type, so it updates only the button of the code it counts
            // down for.
            smsType = type;
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms left shows as "59s"; clickability is
            // switched off again on every tick.
            if ("1".equals(smsType)) {
                get_code.setClickable(false);
                get_code.setText((millisUntilFinished / 1000) + "s");
            } else {
                reg_get_code.setClickable(false);
                reg_get_code.setText((millisUntilFinished / 1000) + "s");
            }
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability of the same button that onTick disabled.
            if ("1".equals(smsType)) {
                get_code.setText("获取验证码");
                get_code.setClickable(true);
            } else {
                reg_get_code.setText("获取验证码");
                reg_get_code.setClickable(true);
            }
        }
    }
}
