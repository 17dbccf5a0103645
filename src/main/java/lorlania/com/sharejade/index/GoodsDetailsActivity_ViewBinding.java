/*
 * Binds the views of a goods-details screen to fields of GoodsDetailsActivity and later clears
 * those fields again. The constructor looks up each layout id under a source view, checks it is
 * the expected widget type and stores it in the matching activity field. unbind then nulls the
 * same fields and drops the activity reference. The one-argument constructor searches the window's
 * decor view, so the layout must already be set when it runs, and unbind succeeds only once per
 * binding.
 */
package lorlania.com.sharejade.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlania.com.sharejade.R;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set by the constructor and nulled by unbind, and the null value is
   * how a second unbind is detected.
   */
  private GoodsDetailsActivity target;

  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity whose fields were
    // filled here.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error. Lookups run in order, so a failure leaves the
    // fields before it already set.
    target.good_name = Utils.findRequiredViewAsType(source, R.id.tv_gd_good_name, "field 'good_name'", TextView.class);
    target.good_brand = Utils.findRequiredViewAsType(source, R.id.tv_gd_good_brand, "field 'good_brand'", TextView.class);
    target.advocate_material = Utils.findRequiredViewAsType(source, R.id.tv_gd_good_advocate_material, "field 'advocate_material'", TextView.class);
    target.supplementary_material = Utils.findRequiredViewAsType(source, R.id.tv_gd_good_supplementary_material, "field 'supplementary_material'", TextView.class);
    target.time_to_market = Utils.findRequiredViewAsType(source, R.id.tv_gd_time_to_market, "field 'time_to_market'", TextView.class);
    target.courier_fees = Utils.findRequiredViewAsType(source, R.id.tv_gd_courier_fees, "field 'courier_fees'", TextView.class);
    target.product_code = Utils.findRequiredViewAsType(source, R.id.tv_gd_product_code, "field 'product_code'", TextView.class);
    target.explains = Utils.findRequiredViewAsType(source, R.id.tv_gd_explains, "field 'explains'", TextView.class);
    target.replenishment = Utils.findRequiredViewAsType(source, R.id.tv_gd_replenishment, "field 'replenishment'", TextView.class);
    target.member_price = Utils.findRequiredViewAsType(source, R.id.tv_gd_member_price, "field 'member_price'", TextView.class);
    target.general_price = Utils.findRequiredViewAsType(source, R.id.tv_gd_general_price, "field 'general_price'", TextView.class);
    target.share_price = Utils.findRequiredViewAsType(source, R.id.tv_gd_share_price, "field 'share_price'", TextView.class);
    // Not every field is a TextView; if a layout changes a widget's type, the class argument here
    // must change with it or the lookup throws.
    target.collection = Utils.findRequiredViewAsType(source, R.id.cb_gd_collection, "field 'collection'", CheckBox.class);
    target.select_share_date = Utils.findRequiredViewAsType(source, R.id.ll_gd_select_share_date, "field 'select_share_date'", LinearLayout.class);
    target.iv_gd_share = Utils.findRequiredViewAsType(source, R.id.iv_gd_share, "field 'iv_gd_share'", ImageView.class);
    target.good = Utils.findRequiredViewAsType(source, R.id.rb_gd_good, "field 'good'", RadioButton.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.rb_gd_details, "field 'details'", RadioButton.class);
    target.rb_comments = Utils.findRequiredViewAsType(source, R.id.rb_gd_comments, "field 'rb_comments'", RadioButton.class);
    target.sv_sv = Utils.findRequiredViewAsType(source, R.id.sv_sv, "field 'sv_sv'", ScrollView.class);
    target.rg_sv = Utils.findRequiredViewAsType(source, R.id.rg_sv, "field 'rg_sv'", RadioGroup.class);
    target.tv_gd_comment = Utils.findRequiredViewAsType(source, R.id.tv_gd_comment, "field 'tv_gd_comment'", TextView.class);
    target.tv_gd_all_comment = Utils.findRequiredViewAsType(source, R.id.tv_gd_all_comment, "field 'tv_gd_all_comment'", TextView.class);
    target.inventory = Utils.findRequiredViewAsType(source, R.id.tv_gd_inventory, "field 'inventory'", TextView.class);
    target.tv_gd_margin_price = Utils.findRequiredViewAsType(source, R.id.tv_gd_margin_price, "field 'tv_gd_margin_price'", TextView.class);
    target.tv_gd_score = Utils.findRequiredViewAsType(source, R.id.tv_gd_score, "field 'tv_gd_score'", TextView.class);
    target.tv_gd_sale_out = Utils.findRequiredViewAsType(source, R.id.tv_gd_sale_out, "field 'tv_gd_sale_out'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first while the views are still reachable
    // through the local.
    GoodsDetailsActivity target = this.target;
    // A repeat call finds target already null and fails with IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a field added to one list must be
    // added to the other.
    target.good_name = null;
    target.good_brand = null;
    target.advocate_material = null;
    target.supplementary_material = null;
    target.time_to_market = null;
    target.courier_fees = null;
    target.product_code = null;
    target.explains = null;
    target.replenishment = null;
    target.member_price = null;
    target.general_price = null;
    target.share_price = null;
    target.collection = null;
    target.select_share_date = null;
    target.iv_gd_share = null;
    target.good = null;
    target.details = null;
    target.rb_comments = null;
    target.sv_sv = null;
    target.rg_sv = null;
    target.tv_gd_comment = null;
    target.tv_gd_all_comment = null;
    target.inventory = null;
    target.tv_gd_margin_price = null;
    target.tv_gd_score = null;
    target.tv_gd_sale_out = null;
  }
}
