/*
 * Connects RenewalExtensionActivity's ten bound view fields to views in its layout by id, and
 * clears them on unbind. Each lookup throws an exception naming the field if the view is absent or
 * not of the expected type, so the layout must contain all ten ids. unbind nulls each field and
 * may run only once.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;

public class RenewalExtensionActivity_ViewBinding implements Unbinder {
  private RenewalExtensionActivity target;

  @UiThread
  public RenewalExtensionActivity_ViewBinding(RenewalExtensionActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewalExtensionActivity_ViewBinding(RenewalExtensionActivity target, View source) {
    this.target = target;

    target.order_num = Utils.findRequiredViewAsType(source, R.id.tv_re_order_num, "field 'order_num'", TextView.class);
    target.good_name = Utils.findRequiredViewAsType(source, R.id.tv_re_good_name, "field 'good_name'", TextView.class);
    target.share_price = Utils.findRequiredViewAsType(source, R.id.tv_re_share_price, "field 'share_price'", TextView.class);
    target.return_day = Utils.findRequiredViewAsType(source, R.id.tv_re_return_day, "field 'return_day'", TextView.class);
    // Bound as a TextView whose text the activity parses as the integer day count.
    target.amount = Utils.findRequiredViewAsType(source, R.id.tv_re_amount, "field 'amount'", TextView.class);
    target.pay_price = Utils.findRequiredViewAsType(source, R.id.tv_re_pay_price, "field 'pay_price'", TextView.class);
    target.good_img = Utils.findRequiredViewAsType(source, R.id.iv_re_good_img, "field 'good_img'", ImageView.class);
    target.minus = Utils.findRequiredViewAsType(source, R.id.iv_re_minus, "field 'minus'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.iv_re_add, "field 'add'", ImageView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.fb_re_sure, "field 'sure'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewalExtensionActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before its fields are cleared.
    this.target = null;

    target.order_num = null;
    target.good_name = null;
    target.share_price = null;
    target.return_day = null;
    target.amount = null;
    target.pay_price = null;
    target.good_img = null;
    target.minus = null;
    target.add = null;
    target.sure = null;
  }
}
