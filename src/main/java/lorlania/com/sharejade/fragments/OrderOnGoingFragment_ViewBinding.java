/*
 * Binds the fragment's six view fields to views found by id in the inflated layout, and clears
 * them on unbind. The constructor fills each field through findRequiredViewAsType, which throws
 * when a view is missing or of another type. unbind nulls the same fields and can succeed only
 * once.
 */
package lorlania.com.sharejade.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import lorlania.com.sharejade.R;

public class OrderOnGoingFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  private OrderOnGoingFragment target;

  @UiThread
  public OrderOnGoingFragment_ViewBinding(OrderOnGoingFragment target, View source) {
    this.target = target;

    target.rg_mo_order_state = Utils.findRequiredViewAsType(source, R.id.rg_mo_order_state, "field 'rg_mo_order_state'", RadioGroup.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The swipe_target id is bound to the field named list.
    target.list = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'list'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.rb_mo_send_goods = Utils.findRequiredViewAsType(source, R.id.rb_mo_send_goods, "field 'rb_mo_send_goods'", RadioButton.class);
    target.rb_mo_receiving = Utils.findRequiredViewAsType(source, R.id.rb_mo_receiving, "field 'rb_mo_receiving'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderOnGoingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_mo_order_state = null;
    target.swipeToLoadLayout = null;
    target.list = null;
    target.tv_empty = null;
    target.rb_mo_send_goods = null;
    target.rb_mo_receiving = null;
  }
}
