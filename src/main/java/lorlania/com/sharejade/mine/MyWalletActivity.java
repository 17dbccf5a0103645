/*
 * Shows the wallet as a web page in a WebView, passing the stored login token as a query
 * parameter. Links followed inside the page stay in the same WebView. The back key steps back
 * through its history before leaving the activity.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

public class MyWalletActivity extends MyBaseNoSwipeBackActivity {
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
        setMyTitle("我的钱包");
        findID();
        wb_webview.loadUrl("https://api.jadeshop.example/jewelry/view/my-qb.html?token=" + aQuery.getString("token"));
        // Loading the URL here and returning true keeps link navigation inside this WebView
        // instead of handing it to another app.
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Enables JavaScript and fits the page width to the screen, with pinch zoom and zoom
        // controls.
        wb_webview.getSettings().setJavaScriptEnabled(true);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is any; after that it gets the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_webview.canGoBack()) {  //表示按返回键 时的操作
            wb_webview.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
