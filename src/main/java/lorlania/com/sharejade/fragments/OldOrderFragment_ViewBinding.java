/*
 * Binds the six views OldOrderFragment uses (tab group, swipe layout, list, empty text and two tab
 * buttons) to its fields, and clears them in unbind. The constructor looks each one up by id in
 * the given root view and fails if an id is missing or holds another view type.
 */
package lorlania.com.sharejade.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import lorlania.com.sharejade.R;

public class OldOrderFragment_ViewBinding implements Unbinder {
    private OldOrderFragment target;

    @UiThread
    public OldOrderFragment_ViewBinding(OldOrderFragment target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when source lacks this id or the view
        // is not of the expected class.
        target.rg_oo_order_state = Utils.findRequiredViewAsType(source, R.id.rg_oo_order_state, "field 'rg_oo_order_state'", RadioGroup.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", RecyclerView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
        target.rb_oo_evaluation = Utils.findRequiredViewAsType(source, R.id.rb_oo_evaluation, "field 'rb_oo_evaluation'", RadioButton.class);
        target.rb_oo_after_sale = Utils.findRequiredViewAsType(source, R.id.rb_oo_after_sale, "field 'rb_oo_after_sale'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OldOrderFragment target = this.target;
        // target is set to null before the fields are cleared, so a second unbind throws instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rg_oo_order_state = null;
        target.swipeToLoadLayout = null;
        target.swipe_target = null;
        target.tv_empty = null;
        target.rb_oo_evaluation = null;
        target.rb_oo_after_sale = null;
    }
}
