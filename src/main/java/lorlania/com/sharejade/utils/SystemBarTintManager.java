package lorlania.com.sharejade.utils;

import android.app.Activity;

/**
 * The app's name for readystatesoftware's status / navigation bar tint manager.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
