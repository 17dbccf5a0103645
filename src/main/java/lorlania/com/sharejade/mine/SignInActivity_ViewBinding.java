package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.utils.zwcalendar.ZWSignCalendarView;

/**
 * Puts the sign-in calendar, the month label, the sign button and the streak text into the
 * activity's fields. unbind() clears them and may be called only once.
 */
public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target, View source) {
        this.target = target;

        // Throws if an id is missing from the layout or holds another view type.
        target.zwcv = Utils.findRequiredViewAsType(source, R.id.zwcv, "field 'zwcv'", ZWSignCalendarView.class);
        target.tv_si_date = Utils.findRequiredViewAsType(source, R.id.tv_si_date, "field 'tv_si_date'", TextView.class);
        target.tv_si_sign = Utils.findRequiredViewAsType(source, R.id.tv_si_sign, "field 'tv_si_sign'", TextView.class);
        target.tv_si_continuous_sign_in = Utils.findRequiredViewAsType(source, R.id.tv_si_continuous_sign_in, "field 'tv_si_continuous_sign_in'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SignInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zwcv = null;
        target.tv_si_date = null;
        target.tv_si_sign = null;
        target.tv_si_continuous_sign_in = null;
    }
}
