package lorlania.com.sharejade.classification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;

/**
 * Puts the category tabs, the fragment container, the scan icon and the search bar into the
 * activity's fields. unbind() clears them and may be called only once.
 */
public class ClassificationActivity_ViewBinding implements Unbinder {
    private ClassificationActivity target;

    @UiThread
    public ClassificationActivity_ViewBinding(ClassificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassificationActivity_ViewBinding(ClassificationActivity target, View source) {
        this.target = target;

        // Throws if an id is missing from the layout or holds another view type.
        target.rg_c_type = Utils.findRequiredViewAsType(source, R.id.rg_c_type, "field 'rg_c_type'", RadioGroup.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.fl_main_container, "field 'container'", FrameLayout.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.iv_scanning_code, "field 'code'", ImageView.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ClassificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rg_c_type = null;
        target.container = null;
        target.code = null;
        target.ll_search = null;
    }
}
