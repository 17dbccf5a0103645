/*
 * Connects FragmentAdvocateMaterial's two RecyclerView fields to the views in its layout, and
 * clears them again. The constructor looks up each view by id and type, and the lookup fails if
 * the view is absent or of another class. unbind sets both fields to null and may run only once,
 * because a second call throws.
 */
package lorlania.com.sharejade.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;

public class FragmentAdvocateMaterial_ViewBinding implements Unbinder {
  private FragmentAdvocateMaterial target;

  @UiThread
  public FragmentAdvocateMaterial_ViewBinding(FragmentAdvocateMaterial target, View source) {
    this.target = target;

    target.rv_am_type = Utils.findRequiredViewAsType(source, R.id.rv_am_type, "field 'rv_am_type'", RecyclerView.class);
    target.rv_am_list = Utils.findRequiredViewAsType(source, R.id.rv_am_list, "field 'rv_am_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAdvocateMaterial target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_am_type = null;
    target.rv_am_list = null;
  }
}
