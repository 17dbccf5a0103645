/*
 * Shows the balance detail page in a WebView, opened from the balance screen's title action.
 * initUI tints the system bars, looks up the WebView, loads the detail page with the stored token,
 * keeps link clicks inside the view, and sets layout and zoom options. It uses the same
 * activity_webview layout and the same setup steps as the balance and coupons screens.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

/**
 * 余额明细
 */
public class BalanceInfoActivity extends MyBaseNoSwipeBackActivity {

    /**
     * Assigned by findID; stays null until initUI calls it.
     */
    private WebView wb_webview;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(
                this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(
                R.mipmap.back_title));

        setMyTitle("余额明细");
        findID();

        // The token comes from aQuery at load time, so this page sees the value stored when the
        // screen opens.
        wb_webview.loadUrl("https://apijava.jewelry-backend.example/jewelry/view/my-balance-info.html?token="+aQuery.getString("token"));
        // Returning true after loadUrl makes every link the page follows load again in this view.
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        //设置WebView属性，能够执行Javascript脚本
        wb_webview.getSettings().setJavaScriptEnabled(true);
        // These match the settings on the balance screen, so the page fits the width and can still
        // be pinch-zoomed.
        wb_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_webview.getSettings().setLoadWithOverviewMode(true);
        wb_webview.getSettings().setSupportZoom(true);
        wb_webview.getSettings().setUseWideViewPort(true);
        wb_webview.getSettings().setBuiltInZoomControls(true);
    }

    private void findID() {
        wb_webview = viewId(R.id.wb_webview);
    }


    @Override
    public void regUIEvent() {

    }


    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

}
