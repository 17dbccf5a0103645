package com.lorlania.library.toolkit;

import android.app.Application;
import android.widget.Toast;

/** Toasts without an activity at hand; needs init from the Application. */
public class UIKit {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void toastShort(String msg) {
        Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
    }
}
