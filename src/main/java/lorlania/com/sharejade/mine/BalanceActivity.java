/*
 * Shows the user's balance as a web page inside a WebView, with a title-bar action that opens the
 * balance detail screen. initUI tints the system bars, looks up the WebView, loads the balance
 * page with the stored token as a query parameter, and configures the page to open in that same
 * view. onKeyDown steps back through the WebView's history before letting the back key close the
 * activity.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

/**
 * 余额
 */
public class BalanceActivity extends MyBaseNoSwipeBackActivity {

    // 初始化变量


    private WebView webView;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        // Paints the status bar with the same title-bar image used on the other screens in this
        // package, and enables navigation-bar tinting as well.
        SystemBarTintManager tintManager = new SystemBarTintManager(
                this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(
                R.mipmap.back_title));

        setMyTitle("余额");
        // Must run before loadUrl below, because webView is null until findID assigns it.
        findID();
        setRightTitle("余额明细", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a quick double tap opening two copies of the detail screen.
                if (!isFastDoubleClick()) {
                    activity(BalanceInfoActivity.class);
                }
            }
        });
        // The token read through aQuery is added as-is to the query string, so the page gets
        // whatever value is stored under "token".
        webView.loadUrl("https://api.jewelry-app.example/jewelry/view/my-balance.html?token="+aQuery.getString("token"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps the user inside this
                // WebView instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });

        //设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // Single-column layout together with overview mode and wide viewport fits the page to the
        // screen width, while the zoom settings still allow pinch zoom.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
    }

    private void findID() {
        webView = viewId(R.id.wb_webview);
    }


    @Override
    public void regUIEvent() {

    }


    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }

    /**
     * 设置返回键动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back one page while the WebView has history; only on the first page
        // does it fall through to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
