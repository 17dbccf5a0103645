/*
 * Gives screens an ordered setup and shorthand helpers, while subclasses supply the layout id and
 * hooks. Because the layout is set before initUI, view lookups there succeed, and regUIEvent runs
 * last so its listeners can use what initUI prepared. updateUI is declared for subclasses, but
 * nothing here calls it. The remaining methods wrap toasts, progress dialog setup, trimmed field
 * text and activity starts.
 */
package com.lorlania.library.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Base screen: onCreate sets the layout (skipped when getLayout() is 0), then runs initUI and
 * regUIEvent.
 */
public abstract class GDSBaseActivity extends FragmentActivity {
    /** This activity. */
    protected Context context;

    public abstract int getLayout();

    public abstract void initUI();

    public abstract void regUIEvent();

    public abstract void updateUI(Message msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // getLayout() is called twice, so it must return the same id both times.
        if (getLayout() != 0) setContentView(getLayout());
        initUI();
        regUIEvent();
    }

    public void toastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Not shown here: the request it is handed to shows and dismisses it. */
    public ProgressDialog getProgessDialog(String msg, boolean cancelable) {
        ProgressDialog d = new ProgressDialog(this);
        d.setMessage(msg);
        d.setCancelable(cancelable);
        return d;
    }

    public String etString(EditText et) {
        // Trimmed, so a field holding only spaces gives an empty string.
        return et.getText().toString().trim();
    }

    public void activity(Intent intent) {
        startActivity(intent);
    }

    public void activity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void activityRequest(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void activityFinish(Class<?> cls) {
        activity(cls);
        // The next screen is started before this one finishes.
        finish();
    }

    public <T extends View> T viewId(int id) {
        return findViewById(id);
    }
}
