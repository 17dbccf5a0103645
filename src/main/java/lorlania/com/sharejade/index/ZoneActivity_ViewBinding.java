/*
 * Sets and clears ZoneActivity's two view fields by id. The one-argument constructor looks the
 * views up in the activity's decor view; findRequiredViewAsType checks that each view exists and
 * has the expected type, naming the field in its error. unbind nulls both fields.
 */
package lorlania.com.sharejade.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import lorlania.com.sharejade.R;

public class ZoneActivity_ViewBinding implements Unbinder {
  private ZoneActivity target;

  @UiThread
  public ZoneActivity_ViewBinding(ZoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZoneActivity_ViewBinding(ZoneActivity target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.rv_dataList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rv_dataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneActivity target = this.target;
    // unbind may run once; the target reference is dropped right after this check, so a second
    // call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.rv_dataList = null;
  }
}
