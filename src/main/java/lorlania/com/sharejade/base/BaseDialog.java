package lorlania.com.sharejade.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.AQuery;

/**
 * Dialog base. The content view, initUI() and regUIEvent() are set up in onCreate, i.e. once, on
 * the first show(), after the subclass constructor has set its own fields. Later show() calls
 * re-show the same views.
 */
public abstract class BaseDialog extends Dialog {
    protected Activity parent;
    protected Context context;
    protected AQuery aq;
    private int width = WindowManager.LayoutParams.MATCH_PARENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    public BaseDialog(Activity parent) {
        super(parent);
        this.parent = parent;
        this.context = parent;
        aq = new AQuery(parent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initUI();
        regUIEvent();
    }

    /**
     * Window animation style and size (px or a LayoutParams constant) used by show(int).
     */
    public void setStyle(int style, int width, int height) {
        getWindow().setWindowAnimations(style);
        this.width = width;
        this.height = height;
    }

    /**
     * Shows the dialog at the given Gravity edge, full width unless setStyle gave a size.
     */
    public void show(int gravity) {
        show();
        // Set after show(): a floating window resets its size while the content view is set.
        Window window = getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
    }

    public void showToastWithShort(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public abstract int getContentView();

    public abstract void initUI();

    public abstract void regUIEvent();
}
