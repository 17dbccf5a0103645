/*
 * ButterKnife binding for LoginRegActivity. The constructor finds each of the activity's view
 * fields by resource id under a root view and assigns it, cast to the field's type, and unbind
 * sets them all back to null. One instance binds one activity. unbind may run once, and after it
 * the binding no longer refers to the activity.
 */
package lorlania.com.sharejade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlania.library.view.FilterButton;

/**
 * ButterKnife.bind(this) in initUI creates this class, and the Unbinder it returns is this object.
 */
public class LoginRegActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the check in unbind relies on this.
   */
  private LoginRegActivity target;

  @UiThread
  public LoginRegActivity_ViewBinding(LoginRegActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginRegActivity_ViewBinding(LoginRegActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not of the given
    // class; the quoted string names the field in that message.
    target.ll_login_login = Utils.findRequiredViewAsType(source, R.id.ll_login_login, "field 'll_login_login'", LinearLayout.class);
    target.ll_login_code = Utils.findRequiredViewAsType(source, R.id.ll_login_code, "field 'll_login_code'", LinearLayout.class);
    target.ll_login_reg = Utils.findRequiredViewAsType(source, R.id.ll_login_reg, "field 'll_login_reg'", LinearLayout.class);
    target.ll_login_password = Utils.findRequiredViewAsType(source, R.id.ll_login_password, "field 'll_login_password'", LinearLayout.class);
    target.tv_login_login = Utils.findRequiredViewAsType(source, R.id.tv_login_login, "field 'tv_login_login'", TextView.class);
    target.tv_login_reg = Utils.findRequiredViewAsType(source, R.id.tv_login_reg, "field 'tv_login_reg'", TextView.class);
    target.tv_login_switch = Utils.findRequiredViewAsType(source, R.id.tv_login_switch, "field 'tv_login_switch'", TextView.class);
    target.tv_login_mpw = Utils.findRequiredViewAsType(source, R.id.tv_login_mpw, "field 'tv_login_mpw'", TextView.class);
    target.iv_login_login = Utils.findRequiredViewAsType(source, R.id.iv_login_login, "field 'iv_login_login'", ImageView.class);
    target.iv_login_reg = Utils.findRequiredViewAsType(source, R.id.iv_login_reg, "field 'iv_login_reg'", ImageView.class);
    target.fb_login = Utils.findRequiredViewAsType(source, R.id.fb_login, "field 'fb_login'", FilterButton.class);
    // Field and id names can differ, as get_code is bound to btn_login_code; the message uses the
    // field name.
    target.get_code = Utils.findRequiredViewAsType(source, R.id.btn_login_code, "field 'get_code'", Button.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'phone'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'password'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'code'", EditText.class);
    target.reg_phone = Utils.findRequiredViewAsType(source, R.id.et_reg_phone, "field 'reg_phone'", EditText.class);
    target.reg_code = Utils.findRequiredViewAsType(source, R.id.et_reg_code, "field 'reg_code'", EditText.class);
    target.reg_get_code = Utils.findRequiredViewAsType(source, R.id.btn_reg_code, "field 'reg_get_code'", Button.class);
    target.reg_password = Utils.findRequiredViewAsType(source, R.id.et_reg_password, "field 'reg_password'", EditText.class);
    target.btn_reg = Utils.findRequiredViewAsType(source, R.id.fb_login_reg, "field 'btn_reg'", FilterButton.class);
    target.login_wechat = Utils.findRequiredViewAsType(source, R.id.iv_login_wechat, "field 'login_wechat'", ImageView.class);
    target.iv_login_qq = Utils.findRequiredViewAsType(source, R.id.iv_login_qq, "field 'iv_login_qq'", ImageView.class);
    target.iv_scanning_code = Utils.findRequiredViewAsType(source, R.id.iv_scanning_code, "field 'iv_scanning_code'", ImageView.class);
    target.chk_invite_code = Utils.findRequiredViewAsType(source, R.id.chk_invite_code, "field 'chk_invite_code'", CheckBox.class);
    target.et_reg_invite_code = Utils.findRequiredViewAsType(source, R.id.et_reg_invite_code, "field 'et_reg_invite_code'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegActivity target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to its views; any code that reads them
    // afterwards sees null.
    target.ll_login_login = null;
    target.ll_login_code = null;
    target.ll_login_reg = null;
    target.ll_login_password = null;
    target.tv_login_login = null;
    target.tv_login_reg = null;
    target.tv_login_switch = null;
    target.tv_login_mpw = null;
    target.iv_login_login = null;
    target.iv_login_reg = null;
    target.fb_login = null;
    target.get_code = null;
    target.phone = null;
    target.password = null;
    target.code = null;
    target.reg_phone = null;
    target.reg_code = null;
    target.reg_get_code = null;
    target.reg_password = null;
    target.btn_reg = null;
    target.login_wechat = null;
    target.iv_login_qq = null;
    target.iv_scanning_code = null;
    target.chk_invite_code = null;
    target.et_reg_invite_code = null;
  }
}
