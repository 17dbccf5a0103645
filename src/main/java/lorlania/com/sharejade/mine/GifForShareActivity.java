/*
 * Shows a gift page bundled in the app's assets inside a WebView, under the title 众享有礼. It uses
 * the same tinted bars, in-view link handling and zoom-to-fit settings as the feedback screen.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

public class GifForShareActivity extends MyBaseNoSwipeBackActivity {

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

        setMyTitle("众享有礼");

        findID();
        // The page comes from local assets, so unlike the feedback page no login token is added to
        // the URL.
        wb_webview.loadUrl("file:///android_asset/view/gift .html");

        wb_webview.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps followed links inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //use this to redirect when pressing a link
                view.loadUrl(url);
                return true;
            }
        });

        wb_webview.getSettings().setJavaScriptEnabled(true);

        // 这个属性可以让页面支持缩放
        wb_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应屏幕，内容将自动缩放
        // With the wide viewport, overview mode starts the page scaled to the screen width.
        wb_webview.getSettings().setLoadWithOverviewMode(true);
        wb_webview.getSettings().setSupportZoom(true);
        wb_webview.getSettings().setUseWideViewPort(true);

        //支持缩放
        wb_webview.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * Must run before loadUrl, since wb_webview is null until it is bound from activity_webview.
     */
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
