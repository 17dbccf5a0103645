package lorlania.com.sharejade.base;

import android.content.Context;

/**
 * Stores app values in the private "sharejade" SharedPreferences file.
 */
public class PreferenceUtil {
    private static final String NAME = "sharejade";

    public static void setStringValue(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
