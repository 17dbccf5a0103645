/*
 * Connects RefundsActivity's eleven bound view fields to views in its layout, and clears them
 * again on unbind. Each lookup by id throws an exception naming the field if the view is missing
 * or of another type, so the layout must hold all eleven ids. unbind nulls every field and may run
 * only once per binding.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyRecyclerView;

public class RefundsActivity_ViewBinding implements Unbinder {
  private RefundsActivity target;

  @UiThread
  public RefundsActivity_ViewBinding(RefundsActivity target) {
    // Searches the whole window, so the activity's layout must already be in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundsActivity_ViewBinding(RefundsActivity target, View source) {
    this.target = target;

    target.good_img = Utils.findRequiredViewAsType(source, R.id.iv_r_good_img, "field 'good_img'", ImageView.class);
    target.good_name = Utils.findRequiredViewAsType(source, R.id.tv_r_good_name, "field 'good_name'", TextView.class);
    target.spf = Utils.findRequiredViewAsType(source, R.id.tv_r_good_spf, "field 'spf'", TextView.class);
    target.select_status = Utils.findRequiredViewAsType(source, R.id.ll_r_good_status, "field 'select_status'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tv_r_status, "field 'status'", TextView.class);
    target.instructions = Utils.findRequiredViewAsType(source, R.id.et_r_instructions, "field 'instructions'", EditText.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.et_r_reason, "field 'reason'", EditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_r_price, "field 'price'", TextView.class);
    // The view must be a MyRecyclerView; the activity sets a grid layout manager and adapter on
    // it.
    target.credentials = Utils.findRequiredViewAsType(source, R.id.mrv_r_credentials, "field 'credentials'", MyRecyclerView.class);
    target.upload = Utils.findRequiredViewAsType(source, R.id.iv_r_upload, "field 'upload'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.fb_r_submit, "field 'submit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundsActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    target.good_img = null;
    target.good_name = null;
    target.spf = null;
    target.select_status = null;
    target.status = null;
    target.instructions = null;
    target.reason = null;
    target.price = null;
    target.credentials = null;
    target.upload = null;
    target.submit = null;
  }
}
