// Stand-in for com.contrarywind:Android-PickerView 4.x (com.bigkoo.pickerview, not served by any registry here): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the view that was passed to show(View). */
    void onTimeSelect(Date date, View v);
}
