/*
 * Shows a lottery web page in a WebView and adds the stored login token to the address passed in
 * the intent extra "url". initUI loads the page and installs two clients: one keeps link
 * navigation inside the view, the other watches page alerts to close the screen. The back key
 * steps through the page history before it leaves the activity.
 */
package lorlania.com.sharejade.index;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorlania.com.sharejade.MainActivity;
import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

//抽奖界面
public class LuckyDrawActivity extends MyBaseNoSwipeBackActivity{
	private WebView wb_webview;
	@Override
	public void updateUI(Message msg) {
		
	}	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initUI() {
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
		setMyTitle("抽奖");
		findID();
		// The address is the extra followed by "?token=" and the token, e.g. "page" with token
		// "t1" becomes "page?token=t1".
		wb_webview.loadUrl(getIntent().getStringExtra("url") + "?token=" + aQuery.getString("token"));
		wb_webview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				  // Each clicked link loads in this same view, which builds the history that
				  // onKeyDown steps back through.
				  view.loadUrl(url);
		          return true;
			}
		});
		
		wb_webview.setWebChromeClient(new WebChromeClient() {
			
			// 页面弹出 "999" 时切换到"我的"页并关闭本界面
			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				Log.e("webView", message);
				if ("999".equals(message)) {
					if (MainActivity.getInstance() != null) {
						MainActivity.getInstance().setTab(R.id.tb_my_tb);
					}
					LuckyDrawActivity.this.finish();
				}
				// Returning true marks the alert as handled, so no native dialog appears, and
				// cancelling the result lets the page's script continue.
				result.cancel();
				return true;
			}
		});
		WebSettings webset = wb_webview.getSettings();
        webset.setJavaScriptEnabled(true);
        webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
        webset.setLoadWithOverviewMode(true);  
        webset.setSupportZoom(true);  
        webset.setUseWideViewPort(true);    
        webset.setBuiltInZoomControls(true);  
        webset.setUserAgentString(webset.getUserAgentString() + " Name/"  
                + "whatafuckingday");
	}
	@Override
	public void regUIEvent() {
		
	}
	@Override
	public int getLayout() {
		return R.layout.activity_webview;
	}
	
	private void findID(){
		wb_webview = viewId(R.id.wb_webview);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is consumed only while the page has history; otherwise the base class
		// handles it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_webview.canGoBack()) {
			wb_webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
