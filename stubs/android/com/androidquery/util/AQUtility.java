// Stand-in for the modified AQuery library (not served anywhere): keeps the application and the
// encryption hooks that AppContext installs.
package com.androidquery.util;

import android.app.Application;

import com.androidquery.interfaces.IEncryption;

public class AQUtility {
    private static Application app;
    private static IEncryption local, network;

    public static void init(Application application) {
        app = application;
    }

    /** Hook for values kept by AQuery.save/getString. */
    public static void setLocalIEncryption(IEncryption e) {
        local = e;
    }

    public static IEncryption getLocalIEncryption() {
        return local;
    }

    /** Hook for request bodies and responses of AQuery.ajax. */
    public static void setNetWorkIEncryption(IEncryption e) {
        network = e;
    }

    public static IEncryption getNetWorkIEncryption() {
        return network;
    }
}
