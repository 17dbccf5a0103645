/*
 * Runs the settings screen. It shows the app's cache size and clears the cache on tap, opens the
 * feedback and about screens, and logs out after the user confirms. The cache label is refreshed
 * through an AQuery bound to this activity, both at start and after clearing. Logout finishes the
 * main screen if it is still alive, saves an empty token and moves to the login screen.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;

import lorlania.com.sharejade.LoginRegActivity;
import lorlania.com.sharejade.MainActivity;
import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.CleanMessageUtil;
import lorlania.com.sharejade.utils.SystemBarTintManager;

public class SettingActivity extends MyBaseNoSwipeBackActivity {
    private TextView tv_setting_feedback;
    private LinearLayout ll_clear_cashes;
	/**
	 * Created with this activity at construction; it updates the cache label and stores the token
	 * on logout.
	 */
	private AQuery aq = new AQuery(this);
	private TextView tv_setting_about_us;

	@Override
	public int getLayout() {
		return R.layout.activity_setting;
	}

	@Override
	public void updateUI(Message msg) {

	}

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("设置");
        ll_clear_cashes = viewId(R.id.ll_clear_cashes);
        tv_setting_feedback = viewId(R.id.tv_setting_feedback);
        tv_setting_about_us = viewId(R.id.tv_setting_about_us);
        // If computing the size throws, only the stack trace is printed and the label keeps its
        // layout text.
        try {
            aq.id(R.id.tv_setting_cashes).text(CleanMessageUtil.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void regUIEvent() {
        ll_clear_cashes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears first, then measures again, so the label shows the size that is left.
                CleanMessageUtil.clearAllCache(context);
                try {
                    aq.id(R.id.tv_setting_cashes).text(CleanMessageUtil.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_setting_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity(FeedbackActivity.class);
            }
        });
        tv_setting_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity(AboutUsActivity.class);
            }
        });
	}
	
	
	/**
	 * Takes a View so it can act as a click handler. It only acts once the user confirms in the
	 * warning dialog; cancelling leaves everything as it was.
	 */
	public void logout(View view){
		new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
		.setTitleText("提示")
		.setContentText("确定退出当前用户!")
		.setConfirmText("确定")
		.setCancelText("取消")
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sDialog) {
                // Finishes the main activity when one is registered, so the user does not return
                // to it from the login screen.
                if(MainActivity.getInstance()!=null)
					MainActivity.getInstance().finish();
				// Overwrites the stored token instead of removing it.
				aq.save("token", "");
				activityFinish(LoginRegActivity.class);
			}
		}).show();
	}
}
