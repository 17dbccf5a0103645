/*
 * Hosts a WebView that opens a fixed web page with the stored token appended as a query parameter,
 * and keeps every link the page follows inside that same WebView. initUI does all the setup: it
 * records this activity as the static instance, colors the title bar, looks up the view, starts
 * the load and configures the page settings. Other code reaches the page's history through
 * getInstance together with canGoBack and webViewGoBack.
 */
package lorlania.com.sharejade.found;

import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SeetingWindow;

public class FoundActivity extends MyBaseNoSwipeBackActivity {
    private WebView wb_found;
    /**
     * This is set in initUI and never cleared here, so getInstance returns null until the first
     * initUI and afterwards returns the last activity that ran it.
     */
    private static FoundActivity instance;
    private AQuery aQuery = new AQuery(this);

    public static FoundActivity getInstance() {
        return instance;
    }

    public static void setInstance(FoundActivity instance) {
        FoundActivity.instance = instance;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_found;
    }

    @Override
    public void initUI() {
        setInstance(this);
        SeetingWindow.SetTitleColor(getResources().getColor(R.color.theme_color), this);
        findID();
        wb_found.loadUrl("https://api.jewelry-shop.example/jewelry/view/find.html?token=" + aQuery.getString("token"));
        wb_found.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation in this WebView rather
                // than handing the link elsewhere. That is what gives canGoBack and webViewGoBack
                // a history to walk.
                view.loadUrl(url);
                return true;
            }
        });
        // Script support lets the page's own scripts run. The wide viewport with overview mode
        // fits the page's width to the screen, and zoom stays enabled with the built-in controls.
        wb_found.getSettings().setJavaScriptEnabled(true);
        wb_found.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm .SINGLE_COLUMN);
        wb_found.getSettings().setLoadWithOverviewMode(true);
        wb_found.getSettings().setSupportZoom(true);
        wb_found.getSettings().setUseWideViewPort(true);
        wb_found.getSettings().setBuiltInZoomControls(true);
    }

    private void findID() {
        wb_found = viewId(R.id.wb_found);
    }

    @Override
    public void regUIEvent() {

    }

    /**
     * Steps the WebView one page back in its history; canGoBack tells whether there is a page to
     * return to.
     */
    public void webViewGoBack(){
        wb_found.goBack();
    }

    public boolean canGoBack(){
        return wb_found.canGoBack();
    }

    @Override
    public void updateUI(Message message) {

    }
}
