/*
 * Shows the user's coupons as a web page inside a WebView. initUI tints the system bars, looks up
 * the WebView, loads the coupon page with the stored token, keeps followed links in the same view,
 * and sets fit-to-width and zoom options. It uses the same activity_webview layout as the two
 * balance screens.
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
 * 优惠券
 */
public class CouponsActivity extends MyBaseNoSwipeBackActivity {

    // 初始化变量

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

        setMyTitle("优惠券");

        findID();
        // wb_webview must already be set by findID above, and the token is added to the query
        // string unencoded.
        wb_webview.loadUrl("https://api.jewelry-app.example/jewelry/view/youhq.html?token="+aQuery.getString("token"));
        // Loading each requested URL here and returning true keeps navigation inside this WebView.
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        //设置WebView属性，能够执行Javascript脚本
        wb_webview.getSettings().setJavaScriptEnabled(true);
        // Single-column layout with overview mode and wide viewport fits the page to the screen,
        // and the zoom flags allow pinch zoom.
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
