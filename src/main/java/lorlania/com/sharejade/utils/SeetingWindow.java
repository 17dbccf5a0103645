/*
 * Sets the status bar to a given colour on Android 5.0 and later and does nothing on older
 * versions.
 */
package lorlania.com.sharejade.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers.
 */
public class SeetingWindow {

    /**
     * Colours the status bar (Android 5.0 and later; older versions keep theirs).
     */
    public static void SetTitleColor(int color, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only when translucent status is cleared and the
            // window draws the system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
