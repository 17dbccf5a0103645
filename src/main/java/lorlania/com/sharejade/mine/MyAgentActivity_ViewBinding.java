/*
 * Connects the seven view fields of MyAgentActivity to their layout views and clears them again.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * form takes any root view. Every lookup is required, so a missing id or a wrong view type fails
 * during binding rather than later when the view is used. unbind nulls every field and works once:
 * a second call finds target null and throws IllegalStateException.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;

public class MyAgentActivity_ViewBinding implements Unbinder {
  private MyAgentActivity target;

  @UiThread
  public MyAgentActivity_ViewBinding(MyAgentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAgentActivity_ViewBinding(MyAgentActivity target, View source) {
    this.target = target;

    // The quoted field name is passed so a failed lookup can name the field it was meant for.
    target.tv_ma_total_revenue = Utils.findRequiredViewAsType(source, R.id.tv_ma_total_revenue, "field 'tv_ma_total_revenue'", TextView.class);
    target.tv_ma_second_price = Utils.findRequiredViewAsType(source, R.id.tv_ma_second_price, "field 'tv_ma_second_price'", TextView.class);
    target.tv_ma_third_price = Utils.findRequiredViewAsType(source, R.id.tv_ma_third_price, "field 'tv_ma_third_price'", TextView.class);
    target.tv_ma_store_name = Utils.findRequiredViewAsType(source, R.id.tv_ma_store_name, "field 'tv_ma_store_name'", TextView.class);
    // The two rows are bound as LinearLayout, so the layout views with these ids must be of that
    // type.
    target.ll_ma_secondary_agent = Utils.findRequiredViewAsType(source, R.id.ll_ma_secondary_agent, "field 'll_ma_secondary_agent'", LinearLayout.class);
    target.ll_ma_triple_agent = Utils.findRequiredViewAsType(source, R.id.ll_ma_triple_agent, "field 'll_ma_triple_agent'", LinearLayout.class);
    target.tv_agent_dealers = Utils.findRequiredViewAsType(source, R.id.tv_agent_dealers, "field 'tv_agent_dealers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAgentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call throw.
    this.target = null;

    target.tv_ma_total_revenue = null;
    target.tv_ma_second_price = null;
    target.tv_ma_third_price = null;
    target.tv_ma_store_name = null;
    target.ll_ma_secondary_agent = null;
    target.ll_ma_triple_agent = null;
    target.tv_agent_dealers = null;
  }
}
