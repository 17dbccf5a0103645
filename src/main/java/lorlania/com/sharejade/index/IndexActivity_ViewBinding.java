/*
 * Fills the seven @BindView fields of IndexActivity by looking up each id under a source view and
 * checking its type, and clears them again in unbind. Every lookup is required, so a layout
 * missing any of these ids fails at bind time rather than leaving a field null.
 */
package lorlania.com.sharejade.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyRecyclerView;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // Given only an activity, lookups start at its window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    target.new_guy = Utils.findRequiredViewAsType(source, R.id.tv_index_new_guy, "field 'new_guy'", TextView.class);
    target.head_content = Utils.findRequiredViewAsType(source, R.id.tv_index_content, "field 'head_content'", TextView.class);
    target.new_month = Utils.findRequiredViewAsType(source, R.id.tv_index_new_month, "field 'new_month'", TextView.class);
    target.recommendation = Utils.findRequiredViewAsType(source, R.id.tv_index_recommendation, "field 'recommendation'", TextView.class);
    target.master_section = Utils.findRequiredViewAsType(source, R.id.tv_index_master_section, "field 'master_section'", TextView.class);
    target.tv_index_style = Utils.findRequiredViewAsType(source, R.id.tv_index_style, "field 'tv_index_style'", TextView.class);
    target.jewelry_scenario = Utils.findRequiredViewAsType(source, R.id.mrv_index_jewelry_scenario, "field 'jewelry_scenario'", MyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // The target is cleared first, so a second unbind throws. After unbind, all seven bound fields
    // are null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.new_guy = null;
    target.head_content = null;
    target.new_month = null;
    target.recommendation = null;
    target.master_section = null;
    target.tv_index_style = null;
    target.jewelry_scenario = null;
  }
}
