/*
 * Shows the feedback page in a WebView, under tinted system bars and a fixed title. initUI binds
 * the view and loads the remote page, adding the saved login token as a query parameter. It then
 * keeps every followed link inside the same WebView and sets JavaScript and fit-to-screen zoom
 * options.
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
 * 意见反馈
 */
public class FeedbackActivity extends MyBaseNoSwipeBackActivity {

    private WebView wb_webview;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);
        // set a custom status bar resource
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));

        setMyTitle("意见反馈");
        // findID has to run before loadUrl, because wb_webview stays null until it is bound from
        // the layout.
        findID();

        // The token is read from the key/value store held by the base class under the key "token".
        wb_webview.loadUrl("https://api.jewelry-app.example/jewelry/view/my-yijian.html"+"?token="+aQuery.getString("token"));
        wb_webview.setWebViewClient(new WebViewClient() {
            // Loading the URL in this view and returning true keeps link navigation inside this
            // screen, so the URL is not handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //use this to redirect when pressing a link
                view.loadUrl(url);
                return true;
            }
        });

        wb_webview.getSettings().setJavaScriptEnabled(true);

        // 这个属性可以让页面支持缩放
        wb_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应屏幕，内容将自动缩放
        // Together with the wide viewport, overview mode opens the page zoomed out to fit the
        // screen width.
        wb_webview.getSettings().setLoadWithOverviewMode(true);
        wb_webview.getSettings().setSupportZoom(true);
        wb_webview.getSettings().setUseWideViewPort(true);

        //支持缩放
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
        // Uses the same layout as GifForShareActivity, so both bind R.id.wb_webview.
        return R.layout.activity_webview;
    }
}
