/*
 * Binds the views of the store-return screen to fields of a ReturnByStoresActivity and clears them
 * again on unbind. Each view is found by its id under a root view, which defaults to the window's
 * decor view, and is checked against the expected class. unbind works only once: it drops the
 * activity reference before nulling the fields, so a later call throws IllegalStateException.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlania.library.view.FilterButton;

import lorlania.com.sharejade.R;

public class ReturnByStoresActivity_ViewBinding implements Unbinder {
  private ReturnByStoresActivity target;

  @UiThread
  public ReturnByStoresActivity_ViewBinding(ReturnByStoresActivity target) {
    // Delegates with the decor view, so ids anywhere in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnByStoresActivity_ViewBinding(ReturnByStoresActivity target, View source) {
    this.target = target;

    // Any missing id or view of another class makes this required lookup fail; the quoted string
    // names the field in that error.
    target.good_img = Utils.findRequiredViewAsType(source, R.id.iv_rbs_good_img, "field 'good_img'", ImageView.class);
    target.good_name = Utils.findRequiredViewAsType(source, R.id.tv_rbs_good_name, "field 'good_name'", TextView.class);
    target.good_num = Utils.findRequiredViewAsType(source, R.id.tv_rbs_good_num, "field 'good_num'", TextView.class);
    target.spf = Utils.findRequiredViewAsType(source, R.id.tv_rbs_good_spf, "field 'spf'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.tv_rbs_deposit, "field 'deposit'", TextView.class);
    target.safe = Utils.findRequiredViewAsType(source, R.id.tv_rbs_safe, "field 'safe'", TextView.class);
    target.share_price = Utils.findRequiredViewAsType(source, R.id.tv_rbs_share_price, "field 'share_price'", TextView.class);
    target.share_day = Utils.findRequiredViewAsType(source, R.id.tv_rbs_share_day, "field 'share_day'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tv_rbs_address, "field 'address'", TextView.class);
    // The submit button is a FilterButton rather than a plain TextView.
    target.submit = Utils.findRequiredViewAsType(source, R.id.fb_rbs_submit, "field 'submit'", FilterButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnByStoresActivity target = this.target;
    // The guard that makes a repeated unbind fail rather than null the fields again.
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
    target.submit = null;
  }
}
