/*
 * Binds the views of the mail-return screen to fields of a ReturnByMailActivity and later clears
 * them. The constructor looks up each view by id under a root view and stores it in the matching
 * field. unbind nulls those same fields and drops its own reference, so a second call throws. The
 * one-argument constructor uses the activity window's decor view as that root.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlania.library.view.FilterButton;

import lorlania.com.sharejade.R;

public class ReturnByMailActivity_ViewBinding implements Unbinder {
  private ReturnByMailActivity target;

  @UiThread
  public ReturnByMailActivity_ViewBinding(ReturnByMailActivity target) {
    // The decor view is the top of the window's view tree, so every id in the activity's content
    // layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnByMailActivity_ViewBinding(ReturnByMailActivity target, View source) {
    this.target = target;

    // A required lookup: the quoted description names the field in the error raised when the id is
    // absent or the view is not of the given class.
    target.good_img = Utils.findRequiredViewAsType(source, R.id.iv_rbm_good_img, "field 'good_img'", ImageView.class);
    target.good_name = Utils.findRequiredViewAsType(source, R.id.tv_rbm_good_name, "field 'good_name'", TextView.class);
    target.good_num = Utils.findRequiredViewAsType(source, R.id.tv_rbm_good_num, "field 'good_num'", TextView.class);
    target.spf = Utils.findRequiredViewAsType(source, R.id.tv_rbm_good_spf, "field 'spf'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.tv_rbm_deposit, "field 'deposit'", TextView.class);
    target.safe = Utils.findRequiredViewAsType(source, R.id.tv_rbm_safe, "field 'safe'", TextView.class);
    target.share_price = Utils.findRequiredViewAsType(source, R.id.tv_rbm_share_price, "field 'share_price'", TextView.class);
    target.share_day = Utils.findRequiredViewAsType(source, R.id.tv_rbm_share_day, "field 'share_day'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tv_rbm_address, "field 'address'", TextView.class);
    // The two courier fields are EditText, unlike the display-only TextViews above, so the
    // activity can read what the user typed.
    target.courier_name = Utils.findRequiredViewAsType(source, R.id.et_rbm_courier_name, "field 'courier_name'", EditText.class);
    target.courier_num = Utils.findRequiredViewAsType(source, R.id.et_rbm_courier_num, "field 'courier_num'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.fb_rbm_submit, "field 'submit'", FilterButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnByMailActivity target = this.target;
    // Stops a second unbind; the reference is cleared first, so any repeat call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.good_img = null;
    target.good_name = null;
    target.good_num = null;
    target.spf = null;
    target.deposit = null;
    target.safe = null;
    target.share_price = null;
    target.share_day = null;
    target.address = null;
    target.courier_name = null;
    target.courier_num = null;
    target.submit = null;
  }
}
