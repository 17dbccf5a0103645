/*
 * Fills CheckAgentActivity's swipe layout and its list view from the view tree and clears them on
 * unbind. Both lookups are required and typed, so a missing id or a wrong class throws during
 * construction. unbind may run only once.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import lorlania.com.sharejade.R;

public class CheckAgentActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private CheckAgentActivity target;

    @UiThread
    public CheckAgentActivity_ViewBinding(CheckAgentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckAgentActivity_ViewBinding(CheckAgentActivity target, View source) {
        this.target = target;

        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        // The swipe_target view is bound to rv_dataList and must be a RecyclerView.
        target.rv_dataList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rv_dataList'", RecyclerView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        CheckAgentActivity target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeToLoadLayout = null;
        target.rv_dataList = null;
    }
}
