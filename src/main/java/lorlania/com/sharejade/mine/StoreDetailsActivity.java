/*
 * Shows a store page in a full-screen WebView and reacts to messages the page sends through
 * JavaScript alerts. The page URL carries the store id from the launching intent and the user's
 * token as query parameters. Depending on the alert text, the handler closes the activity, shows
 * the text as a toast, or starts navigation in an installed map app to coordinates taken from the
 * message. Geolocation prompts are answered with the result of an origin check against the store
 * page's scheme, host and port.
 */
package lorlania.com.sharejade.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

/**
 * 店铺详情
 */

public class StoreDetailsActivity extends MyBaseNoSwipeBackActivity {
    /**
     * Base page address; the store id and token are appended as query parameters when it is
     * loaded.
     */
    private static final String STORE_PAGE_URL = "https://api.store.example/h5/index.html";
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

        HideTopTitle();
        findID();

        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it to another app.
        wb_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        wb_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e("webView", message);
                // The page sends "1" to close this screen.
                if ("1".equals(message)) {
                    finish();
                } else if (!message.split(",")[0].contains("-")) {
                    toastShort(message);
                } else if (checkApkExist(context, "com.autonavi.minimap")) {
                    // 用高德地图导航到页面传来的经纬度
                    Intent mapIntent = new Intent();
                    // The first comma field is read as lon-lat: for "120.1-30.2,x" the part after
                    // the dash, 30.2, becomes lat and 120.1 becomes lon.
                    mapIntent.setData(
                            Uri.parse("androidamap://navi?sourceApplication=amap&lat=" + message.split(",")[0].split("-")[1] + "&lon=" + message.split(",")[0].split("-")[0] + "&dev=1&style=2"));
                    mapIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(mapIntent);
                } else toastShort("请安装高德地图APP！");
                // Cancelling the JsResult releases the page's alert call, and returning true means
                // no native dialog is shown.
                result.cancel();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location access is granted only to the store page's own origin, and retain is
                // false, so the answer is not remembered.
                callback.invoke(origin, isStorePageOrigin(origin), false);

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        wb_webview.loadUrl(STORE_PAGE_URL + "?id=" + getIntent().getStringExtra("id")
                + "&token=" + aQuery.getString("token"));

        // 支持javascript
        wb_webview.getSettings().setJavaScriptEnabled(true);
        // 按屏幕大小缩放
        wb_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Combined with the wide viewport below, the page is first shown zoomed out to the screen
        // width.
        wb_webview.getSettings().setLoadWithOverviewMode(true);
        // 使页面支持缩放：
        wb_webview.getSettings().setSupportZoom(true);
        wb_webview.getSettings().setUseWideViewPort(true);
        wb_webview.getSettings().setBuiltInZoomControls(true);
    }

    private void findID() {
        wb_webview = viewId(R.id.wb_found);
    }

    private boolean isStorePageOrigin(String origin) {
        if (origin == null) return false;
        Uri page = Uri.parse(STORE_PAGE_URL);
        Uri other = Uri.parse(origin);
        return page.getScheme().equalsIgnoreCase(other.getScheme())
                && page.getHost().equalsIgnoreCase(other.getHost())
                && page.getPort() == other.getPort();
    }

    @Override
    public void regUIEvent() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_found;
    }
}
