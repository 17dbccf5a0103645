/*
 * Connects InviteFriendsActivity's five annotated fields to views in its layout. The one-argument
 * constructor searches the window's decor view. The two-argument constructor looks up each id
 * under the given root, checks its type, and writes the result straight into the activity's
 * fields. unbind clears those fields and the stored target, so a second call throws
 * IllegalStateException.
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
import com.lorlania.library.view.CircleImageView;

import lorlania.com.sharejade.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
  private InviteFriendsActivity target;

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
    // Uses the whole window as the search root, so these views must already be in the activity's
    // content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.civ_if_head = Utils.findRequiredViewAsType(source, R.id.civ_if_head, "field 'civ_if_head'", CircleImageView.class);
    target.tv_if_nickname = Utils.findRequiredViewAsType(source, R.id.tv_if_nickname, "field 'tv_if_nickname'", TextView.class);
    target.tv_if_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_if_invite_code, "field 'tv_if_invite_code'", TextView.class);
    target.iv_if_code = Utils.findRequiredViewAsType(source, R.id.iv_if_code, "field 'iv_if_code'", ImageView.class);
    target.fb_if_submit = Utils.findRequiredViewAsType(source, R.id.fb_if_submit, "field 'fb_if_submit'", FilterButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails the null check above.
    this.target = null;

    target.civ_if_head = null;
    target.tv_if_nickname = null;
    target.tv_if_invite_code = null;
    target.iv_if_code = null;
    target.fb_if_submit = null;
  }
}
