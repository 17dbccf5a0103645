/*
 * Shows the about-us page in a WebView, adding the token read through aQuery as a query parameter.
 * JavaScript is turned on and the page is fitted to the screen with pinch and button zoom.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

public class AboutUsActivity extends MyBaseNoSwipeBackActivity {

    private WebView wb_webview;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        setMyTitle("关于我们");
        findID();
        wb_webview.loadUrl("https://api.jewelry-app.example/jewelry/view/my-we.html?token=" + aQuery.getString("token"));
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps every navigation
                // from the page inside this screen instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript is switched on so the page's own scripts can run.
        wb_webview.getSettings().setJavaScriptEnabled(true);
        wb_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_webview.getSettings().setLoadWithOverviewMode(true);//设置网页适应手机屏幕
        wb_webview.getSettings().setSupportZoom(true);//设置可缩放
        wb_webview.getSettings().setUseWideViewPort(true);//设置可以访问手机缩放
        wb_webview.getSettings().setBuiltInZoomControls(true);//显示缩放按钮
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
