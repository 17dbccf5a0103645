/*
 * Looks up twelve views of the after-sales screen and stores them in fields of
 * ApplyAfterSalesActivity, then clears those fields again on unbind. The one-argument constructor
 * searches the activity's window decor view. The two-argument constructor searches any given root.
 * Each lookup finds the view by id and casts it to the field's type. Butter Knife's
 * findRequiredViewAsType throws IllegalStateException if the view is missing or has the wrong
 * type, and the quoted field name goes into that error message. unbind must come after
 * construction, and it may run only once.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;

public class ApplyAfterSalesActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views; unbind sets it to null, which marks the binding as
     * cleared.
     */
    private ApplyAfterSalesActivity target;

    @UiThread
    public ApplyAfterSalesActivity_ViewBinding(ApplyAfterSalesActivity target) {
        // Searching from the decor view covers the whole window, so every id below must be
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyAfterSalesActivity_ViewBinding(ApplyAfterSalesActivity target, View source) {
        this.target = target;

        // Fields are filled in declaration order, so if a view is absent the exception stops
        // binding at that field and the later fields stay unset.
        target.refund = Utils.findRequiredViewAsType(source, R.id.ll_aas_refund, "field 'refund'", LinearLayout.class);
        target.refunds = Utils.findRequiredViewAsType(source, R.id.ll_aas_refunds, "field 'refunds'", LinearLayout.class);
        target.ll_aas_share = Utils.findRequiredViewAsType(source, R.id.ll_aas_share, "field 'll_aas_share'", LinearLayout.class);
        target.good_img = Utils.findRequiredViewAsType(source, R.id.iv_aas_good_img, "field 'good_img'", ImageView.class);
        target.good_name = Utils.findRequiredViewAsType(source, R.id.tv_aas_good_name, "field 'good_name'", TextView.class);
        target.good_num = Utils.findRequiredViewAsType(source, R.id.tv_aas_good_num, "field 'good_num'", TextView.class);
        target.spf = Utils.findRequiredViewAsType(source, R.id.tv_aas_good_spf, "field 'spf'", TextView.class);
        target.deposit = Utils.findRequiredViewAsType(source, R.id.tv_aas_deposit, "field 'deposit'", TextView.class);
        target.safe = Utils.findRequiredViewAsType(source, R.id.tv_aas_safe, "field 'safe'", TextView.class);
        target.share_price = Utils.findRequiredViewAsType(source, R.id.tv_aas_share_price, "field 'share_price'", TextView.class);
        target.share_day = Utils.findRequiredViewAsType(source, R.id.tv_aas_share_day, "field 'share_day'", TextView.class);
        target.good_price = Utils.findRequiredViewAsType(source, R.id.tv_aas_good_price, "field 'good_price'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies the reference to a local before clearing it, so the field nulling below still has
        // the activity after this.target becomes null.
        ApplyAfterSalesActivity target = this.target;
        // A second unbind finds target already null and throws here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to the views, so they are not
        // held after the screen is torn down.
        target.refund = null;
        target.refunds = null;
        target.ll_aas_share = null;
        target.good_img = null;
        target.good_name = null;
        target.good_num = null;
        target.spf = null;
        target.deposit = null;
        target.safe = null;
        target.share_price = null;
        target.share_day = null;
        target.good_price = null;
    }
}
