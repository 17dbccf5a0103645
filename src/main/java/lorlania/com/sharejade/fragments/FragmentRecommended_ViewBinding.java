/*
 * Binds the two recycler views of a FragmentRecommended layout to the fragment's fields and later
 * clears them. The constructor looks each view up by id in the given root, and unbind nulls the
 * fields once.
 */
package lorlania.com.sharejade.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyRecyclerView;

public class FragmentRecommended_ViewBinding implements Unbinder {
    private FragmentRecommended target;

    @UiThread
    public FragmentRecommended_ViewBinding(FragmentRecommended target, View source) {
        this.target = target;

        // The quoted field name appears in the error raised when source lacks the id or holds a
        // view of another type.
        target.special_recommendation = Utils.findRequiredViewAsType(source, R.id.rv_re_special_recommendation, "field 'special_recommendation'", MyRecyclerView.class);
        target.popular_categories = Utils.findRequiredViewAsType(source, R.id.rv_re_popular_categories, "field 'popular_categories'", MyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentRecommended target = this.target;
        // A second unbind finds target already null and throws, so each binding must be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.special_recommendation = null;
        target.popular_categories = null;
    }
}
