package com.lorlania.library.tab;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one whole Activity per tab button. The chosen tab's activity runs under this group's
 * LocalActivityManager and its window is shown in the layout's FrameLayout with id "tab_content".
 * Tab activities stay alive across switches, so coming back resumes them.
 */
public abstract class BaseTabActivity extends ActivityGroup implements View.OnClickListener {
    private final List<Tab> tabs = new ArrayList<>();
    private Tab current;

    /** One tab: its button and the activity it shows. */
    public static class Tab {
        private final View button;
        private final Class<? extends Activity> cls;

        Tab(View button, Class<? extends Activity> cls) {
            this.button = button;
            this.cls = cls;
        }

        public View getTabButton() {
            return button;
        }
    }

    /** Sets the content view and registers the tabs. */
    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /** Clicks on that button go to onClick(View). */
    public void addTabButtonById(int buttonId, Class<? extends Activity> cls) {
        View b = findViewById(buttonId);
        b.setOnClickListener(this);
        tabs.add(new Tab(b, cls));
    }

    /** The selected tab, or null before the first one. */
    public Tab getCurrent() {
        return current;
    }

    /** Shows the tab of that button (started the first time, resumed afterwards). */
    public void setTabByView(View view) {
        for (Tab t : tabs) {
            if (t.button.getId() != view.getId()) continue;
            Window w = getLocalActivityManager().startActivity(t.cls.getName(), new Intent(this, t.cls));
            View decor = w.getDecorView();
            FrameLayout box = findViewById(getResources().getIdentifier("tab_content", "id", getPackageName()));
            if (decor.getParent() != box) {
                box.removeAllViews();
                if (decor.getParent() != null) ((ViewGroup) decor.getParent()).removeView(decor);
                box.addView(decor, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            current = t;
            return;
        }
    }
}
