/*
 * Connects FragmentPublicLayout's rv_pl_list field to the MyRecyclerView with the same id in its
 * layout, and clears it again. The lookup fails if the view is missing or is not a MyRecyclerView.
 * unbind sets the field to null and throws if the bindings were already cleared.
 */
package lorlania.com.sharejade.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyRecyclerView;

public class FragmentPublicLayout_ViewBinding implements Unbinder {
  private FragmentPublicLayout target;

  @UiThread
  public FragmentPublicLayout_ViewBinding(FragmentPublicLayout target, View source) {
    this.target = target;

    target.rv_pl_list = Utils.findRequiredViewAsType(source, R.id.rv_pl_list, "field 'rv_pl_list'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPublicLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_pl_list = null;
  }
}
