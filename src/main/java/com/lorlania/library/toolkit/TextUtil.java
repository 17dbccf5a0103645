package com.lorlania.library.toolkit;

import android.widget.EditText;

public class TextUtil {
    /** True when the field holds non-blank text. */
    public static boolean checkIsInput(EditText et) {
        return et.getText().toString().trim().length() > 0;
    }

    /** An 11-digit mainland China mobile number. */
    public static boolean isMobileNumber(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
