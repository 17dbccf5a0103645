/*
 * Lets a user reset their password with a phone number, an SMS code and a new password. initUI
 * tints the system bars and binds the views; regUIEvent then wires two buttons. The code button
 * checks the phone field and calls sendSMS; the confirm button checks all three fields and calls
 * forgetPassword. A successful SMS request starts a 60-second countdown that holds the code button
 * disabled, and onDestroy cancels it. A successful reset returns RESULT_OK to the caller and
 * closes the screen.
 */
package lorlania.com.sharejade.mine;

import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlania.library.toolkit.TextUtil;
import com.lorlania.library.view.FilterButton;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改密码
 */

public class ModifyPWActivity extends MyBaseNoSwipeBackActivity {

    @BindView(R.id.et_mpw_phone)
    EditText phone;
    @BindView(R.id.et_mpw_code)
    EditText mpw_code;
    @BindView(R.id.et_mpw_new_password)
    EditText new_password;
    @BindView(R.id.btn_mpw_code)
    Button get_code;
    @BindView(R.id.fb_mpw_sure)
    FilterButton fb_mpw_sure;

    /**
     * Null until the first successful code request; each later success replaces it with a new
     * timer.
     */
    private MyCountDownTimer myCountDownTimer;


    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));

        ButterKnife.bind(this);
        setMyTitle("修改密码");
    }

    @Override
    public void regUIEvent() {
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the phone is needed for a code; an empty field shows a toast and moves
                // focus there instead of sending.
                if (!TextUtil.checkIsInput(phone)) {
                    toastShort("请输入手机号！");
                    phone.requestFocus();
                } else {
                    sendSMS();
                }
            }
        });
        fb_mpw_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked top to bottom and the first empty one stops the chain, so the
                // request goes out only when all three are filled.
                if (!TextUtil.checkIsInput(phone)) {
                    toastShort("请输入手机号！");
                    phone.requestFocus();
                } else if (!TextUtil.checkIsInput(mpw_code)) {
                    toastShort("请输入短信验证码！");
                    mpw_code.requestFocus();
                } else if (!TextUtil.checkIsInput(new_password)) {
                    toastShort("请输入新密码！");
                    new_password.requestFocus();
                } else {
                    forgetPassword();
                }
            }
        });
    }

    /**
     * 发送短信
     */
    private void sendSMS() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etString(phone));
        getData.getData(params, getProgessDialog("正在获取验证码...", true), DataUrl.sendSMS(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject result) {
                toastShort("获取验证码成功！");
                // 60000 ms in 1000 ms steps gives about one tick per second; the label shows whole
                // seconds left, e.g. 59999 / 1000 = "59s".
                myCountDownTimer = new MyCountDownTimer(60000, 1000);
                myCountDownTimer.start();
            }

            @Override
            public void failed(JSONObject result) {
                // optString gives "" when the server sends no "info", so the toast can be empty.
                toastShort(result.optString("info"));
            }
        });
    }

    /**
     * 修改密码
     */
    private void forgetPassword() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", etString(phone));
        params.put("code", etString(mpw_code));
        params.put("newPassword", etString(new_password));
        getData.getData(params, getProgessDialog("正在加载...", true), DataUrl.forgetPassword(), new GetData.CallBackJSON() {
            @Override
            public void succeed(JSONObject result) {
                toastShort("修改成功！");
                // RESULT_OK lets the activity that opened this screen know the reset succeeded
                // before finish closes it.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failed(JSONObject result) {
                toastShort(result.optString("info"));
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_modify_pw;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever sent; cancelling stops ticks from updating
        // get_code after the screen is gone.
        if (myCountDownTimer != null) myCountDownTimer.cancel();
    }

    /**
     * 验证码按钮倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the button stays unclickable for the whole countdown.
            get_code.setClickable(false);
            get_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the user ask for a new code.
            get_code.setText("获取验证码");
            get_code.setClickable(true);
        }
    }
}
