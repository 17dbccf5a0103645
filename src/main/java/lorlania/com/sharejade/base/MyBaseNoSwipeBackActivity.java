package lorlania.com.sharejade.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lorlania.library.activity.GDSBaseActivity;

import lorlania.com.sharejade.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the app's screens. Each screen's layout is put under one title bar
 * (base_title_layout: back arrow, title, optional right text / image / chest buttons). A
 * getLayout() of 0 gives neither layout nor title bar.
 */
public abstract class MyBaseNoSwipeBackActivity extends GDSBaseActivity {
    protected AQuery aQuery = new AQuery(this);
    protected GetData getData;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ready before the layout is set and initUI runs.
        getData = new GetData(aQuery, this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout into fl_base_content, below the title bar, whose back arrow finishes. A
     * screen hosted by another (a tab) shows no arrow, as finishing it would finish its host.
     */
    @Override
    public void setContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.base_title_layout, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.fl_base_content));
        super.setContentView(root);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isChild()) findViewById(R.id.iv_title_back).setVisibility(View.GONE);
    }

    public void setMyTitle(String title) {
        ((TextView) findViewById(R.id.tv_title_head_name)).setText(title);
    }

    /**
     * Shows text on the right of the title bar, in the colour resource colorRes.
     */
    public void setRightTitle(String text, int colorRes, View.OnClickListener listener) {
        TextView right = viewId(R.id.tv_title_right);
        right.setText(text);
        right.setTextColor(getResources().getColor(colorRes));
        right.setOnClickListener(listener);
        right.setVisibility(View.VISIBLE);
    }

    public void showRightImg(View.OnClickListener listener) {
        View right = findViewById(R.id.iv_title_right);
        right.setOnClickListener(listener);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the chest's edit buttons (删除 / 完成).
     */
    public void showRightChest() {
        findViewById(R.id.fb_chest_del).setVisibility(View.VISIBLE);
        findViewById(R.id.fb_chest_complete).setVisibility(View.VISIBLE);
    }

    public void HideRightChest() {
        findViewById(R.id.fb_chest_del).setVisibility(View.GONE);
        findViewById(R.id.fb_chest_complete).setVisibility(View.GONE);
    }

    public void HideTopTitle() {
        findViewById(R.id.rl_base_title).setVisibility(View.GONE);
    }

    /**
     * True when called again within 500 ms of the last call.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    /**
     * Epoch ms to "yyyy-MM-dd HH:mm:ss".
     */
    public String stampToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * Parses a date starting with "yyyy-MM-dd" (any time after it is ignored).
     */
    public Date stringToDate(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(time);
    }

    /**
     * Today as "yyyy年MM月dd日", the format getStringToDate reads.
     */
    public String getCurrentDate() {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
    }

    /**
     * "yyyy年MM月dd日" to epoch ms (the current time when it does not parse).
     */
    public long getStringToDate(String time) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public void eLogs(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }

    /**
     * A mainland China mobile number: 11 digits, 13x to 19x.
     */
    public boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
