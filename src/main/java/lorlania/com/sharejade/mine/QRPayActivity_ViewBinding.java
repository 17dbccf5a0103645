/*
 * Binds QRPayActivity's four annotated views and releases them again. The one-argument constructor
 * searches the activity's decor view, and each lookup fails if the id is missing or the view has
 * the wrong type, naming the field in the message. unbind nulls those fields and drops the target,
 * so a second call throws IllegalStateException.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlania.library.view.FilterButton;

import lorlania.com.sharejade.R;

public class QRPayActivity_ViewBinding implements Unbinder {
  @UiThread
  public QRPayActivity_ViewBinding(QRPayActivity target) {
    // The source defaults to the window's decor view, so this only finds the views once the layout
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRPayActivity_ViewBinding(QRPayActivity target, View source) {
    this.target = target;

    target.qr_price = Utils.findRequiredViewAsType(source, R.id.tv_qr_price, "field 'qr_price'", TextView.class);
    target.order_num = Utils.findRequiredViewAsType(source, R.id.et_qr_order_num, "field 'order_num'", EditText.class);
    target.account_statement = Utils.findRequiredViewAsType(source, R.id.et_qr_account_statement, "field 'account_statement'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.fb_qr_submit, "field 'submit'", FilterButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRPayActivity target = this.target;
    // A null target means unbind already ran; the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qr_price = null;
    target.order_num = null;
    target.account_statement = null;
    target.submit = null;
  }

  /**
   * Held from construction until unbind, which sets it to null.
   */
  private QRPayActivity target;
}
