/*
 * Connects the five view fields of ModifyPWActivity to their layout views and clears them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * form takes any root view. unbind nulls every field and works once: a second call finds target
 * null and throws IllegalStateException.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlania.library.view.FilterButton;

import lorlania.com.sharejade.R;

public class ModifyPWActivity_ViewBinding implements Unbinder {
  private ModifyPWActivity target;

  @UiThread
  public ModifyPWActivity_ViewBinding(ModifyPWActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPWActivity_ViewBinding(ModifyPWActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed; the quoted field name is passed so a failed lookup can
    // name the field it was meant for.
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_mpw_phone, "field 'phone'", EditText.class);
    target.mpw_code = Utils.findRequiredViewAsType(source, R.id.et_mpw_code, "field 'mpw_code'", EditText.class);
    target.new_password = Utils.findRequiredViewAsType(source, R.id.et_mpw_new_password, "field 'new_password'", EditText.class);
    target.get_code = Utils.findRequiredViewAsType(source, R.id.btn_mpw_code, "field 'get_code'", Button.class);
    target.fb_mpw_sure = Utils.findRequiredViewAsType(source, R.id.fb_mpw_sure, "field 'fb_mpw_sure'", FilterButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPWActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call throw.
    this.target = null;

    target.phone = null;
    target.mpw_code = null;
    target.new_password = null;
    target.get_code = null;
    target.fb_mpw_sure = null;
  }
}
