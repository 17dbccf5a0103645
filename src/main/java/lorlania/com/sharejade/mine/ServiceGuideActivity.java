/*
 * Shows the service guide page in a WebView. The page URL carries the user's token as a query
 * parameter. Links opened from the page stay inside the same view. The settings enable JavaScript,
 * zooming and fitting the page to the screen width.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

public class ServiceGuideActivity extends MyBaseNoSwipeBackActivity{

    private WebView wb_webview;

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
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
        setMyTitle("服务指南");
        findID();
        // The token is read through aQuery and appended unencoded to the help page URL.
        wb_webview.loadUrl("https://api.jewelry-service.example/jewelry/view/help.html?token="+aQuery.getString("token"));
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        wb_webview.getSettings().setJavaScriptEnabled(true);
        // Single-column layout, overview mode and a wide viewport together fit the page to the
        // screen width.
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
}
