/*
 * Binds the three @BindView fields of ChestActivity to their views by id and clears them on
 * unbind. The one-argument constructor searches the activity's decor view. A missing view or a
 * view of the wrong type makes findRequiredViewAsType throw.
 */
package lorlania.com.sharejade.chest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;

public class ChestActivity_ViewBinding implements Unbinder {
  private ChestActivity target;

  @UiThread
  public ChestActivity_ViewBinding(ChestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChestActivity_ViewBinding(ChestActivity target, View source) {
    this.target = target;

    target.chest_type = Utils.findRequiredViewAsType(source, R.id.rg_chest_type, "field 'chest_type'", RadioGroup.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.rb_chest_share, "field 'share'", RadioButton.class);
    target.select_all = Utils.findRequiredViewAsType(source, R.id.cb_chest_select_all, "field 'select_all'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChestActivity target = this.target;
    // target is set to null by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chest_type = null;
    target.share = null;
    target.select_all = null;
  }
}
