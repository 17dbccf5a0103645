/*
 * Fills CommentActivity's image view, three rating bars, text field and anonymity checkbox from
 * the view tree and clears them on unbind. Every lookup is required and typed, so a missing id or
 * a mismatched class throws an IllegalStateException that names the field. unbind nulls the stored
 * activity first, and a second call throws.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.willy.ratingbar.ScaleRatingBar;

import lorlania.com.sharejade.R;

public class CommentActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled; becomes null once unbind runs.
     */
    private CommentActivity target;

    @UiThread
    public CommentActivity_ViewBinding(CommentActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentActivity_ViewBinding(CommentActivity target, View source) {
        this.target = target;

        // The three srb_* ids must resolve to ScaleRatingBar, the et_ id to EditText and the ck_
        // id to CheckBox, or the matching cast fails.
        target.good_img = Utils.findRequiredViewAsType(source, R.id.iv_comment_good_img, "field 'good_img'", ImageView.class);
        target.describe = Utils.findRequiredViewAsType(source, R.id.srb_comment_describe, "field 'describe'", ScaleRatingBar.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'content'", EditText.class);
        target.anonymous = Utils.findRequiredViewAsType(source, R.id.ck_comment_anonymous, "field 'anonymous'", CheckBox.class);
        target.logistics_service = Utils.findRequiredViewAsType(source, R.id.srb_comment_logistics_service, "field 'logistics_service'", ScaleRatingBar.class);
        target.service_attitude = Utils.findRequiredViewAsType(source, R.id.srb_comment_service_attitude, "field 'service_attitude'", ScaleRatingBar.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        CommentActivity target = this.target;
        // Guards against double unbinding; the first call leaves this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.good_img = null;
        target.describe = null;
        target.content = null;
        target.anonymous = null;
        target.logistics_service = null;
        target.service_attitude = null;
    }
}
