/*
 * Sets up process-wide state when the application starts. It keeps static handles to itself and
 * its context, initializes the AQuery and UIKit helpers, installs pass-through encryption for
 * local and network data, and registers the WeChat API under APP_ID.
 */
package lorlania.com.sharejade.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.androidquery.interfaces.IEncryption;
import com.androidquery.util.AQUtility;
import com.lorlania.library.toolkit.UIKit;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppContext extends Application {
	public static Context context;
	private static AppContext instance;
	public static IWXAPI iwxapi; // 微信api
	private static String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信APP_ID

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		AQUtility.init(instance);
		UIKit.init(instance);
		// Both IEncryption hooks report no encryption and return their input unchanged.
		AQUtility.setLocalIEncryption(new IEncryption() {
			@Override
			public boolean isEncry() {
				return false;
			}
			@Override
			public String parseEncryStr(String s) {
				return s;
			}
			@Override
			public String encryParams(String s) {
				return s;
			}
		});
		AQUtility.setNetWorkIEncryption(new IEncryption() {
			@Override
			public boolean isEncry() {
				return false;
			}
			@Override
			public String parseEncryStr(String s) {
				return s;
			}
			@Override
			public String encryParams(String s) {
				return s;
			}
		});
		iwxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
		iwxapi.registerApp(APP_ID);

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs in attachBaseContext, which comes before onCreate, so classes in
		// secondary dex files are available when onCreate initializes the libraries.
		MultiDex.install(this);
	}
}
