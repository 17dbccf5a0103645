package com.lorlania.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A plain Button used by the layouts under this name. */
public class FilterButton extends Button {
    public FilterButton(Context context) {
        super(context);
    }

    public FilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
