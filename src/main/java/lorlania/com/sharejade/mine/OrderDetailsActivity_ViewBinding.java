/*
 * Connects OrderDetailsActivity's @BindView fields to views found by ID, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view; the two-argument
 * one searches any root passed in. Each lookup fails at once if a view is missing or of another
 * type, and the quoted field name appears in that error. unbind nulls every field the constructor
 * set and can run only once.
 */
package lorlania.com.sharejade.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlania.library.view.FilterButton;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.base.MyRecyclerView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity until unbind; null afterwards marks the bindings as cleared.
	 */
	private OrderDetailsActivity target;

	@UiThread
	public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
		// Uses the window's decor view as the root, so every ID in the activity's content view can
		// be found; the layout must already be set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target,
			View source) {
		this.target = target;

		// IDs and types must match the layout; e.g. tv_btn_return must be a FilterButton, or
		// binding fails here.
		target.courier = Utils.findRequiredViewAsType(source,
				R.id.tv_od_courier, "field 'courier'", TextView.class);
		target.courier_date = Utils.findRequiredViewAsType(source,
				R.id.tv_od_courier_date, "field 'courier_date'",
				TextView.class);
		target.consignee = Utils.findRequiredViewAsType(source,
				R.id.tv_od_consignee, "field 'consignee'", TextView.class);
		target.contact = Utils.findRequiredViewAsType(source,
				R.id.tv_od_contact, "field 'contact'", TextView.class);
		target.address = Utils.findRequiredViewAsType(source,
				R.id.tv_od_address, "field 'address'", TextView.class);
		target.good_list = Utils.findRequiredViewAsType(source,
				R.id.mrv_od_good_list, "field 'good_list'",
				MyRecyclerView.class);
		target.total_price = Utils.findRequiredViewAsType(source,
				R.id.tv_od_total_price, "field 'total_price'", TextView.class);
		target.freight = Utils.findRequiredViewAsType(source,
				R.id.tv_od_freight, "field 'freight'", TextView.class);
		target.preferential = Utils.findRequiredViewAsType(source,
				R.id.tv_od_preferential, "field 'preferential'",
				TextView.class);
		target.actual_pay = Utils.findRequiredViewAsType(source,
				R.id.tv_od_actual_pay, "field 'actual_pay'", TextView.class);
		target.pay_time = Utils.findRequiredViewAsType(source,
				R.id.tv_od_pay_time, "field 'pay_time'", TextView.class);
		target.goods_time = Utils.findRequiredViewAsType(source,
				R.id.tv_od_goods_time, "field 'goods_time'", TextView.class);
		target.return_time = Utils.findRequiredViewAsType(source,
				R.id.tv_od_return_time, "field 'return_time'", TextView.class);
		target.return_day = Utils.findRequiredViewAsType(source,
				R.id.tv_od_return, "field 'return_day'", TextView.class);
		target.ccs = Utils.findRequiredViewAsType(source,
				R.id.tv_btn_contact_customer_service, "field 'ccs'",
				FilterButton.class);
		target.aas = Utils.findRequiredViewAsType(source,
				R.id.tv_btn_apply_after_sales, "field 'aas'",
				FilterButton.class);
		target.return_goods = Utils.findRequiredViewAsType(source,
				R.id.tv_btn_return, "field 'return_goods'",
				FilterButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The field is read into a local and nulled before the views are cleared, so a second call
		// hits the check and throws instead of clearing twice.
		OrderDetailsActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Each view field is nulled so the activity no longer holds its views after unbinding.
		target.courier = null;
		target.courier_date = null;
		target.consignee = null;
		target.contact = null;
		target.address = null;
		target.good_list = null;
		target.total_price = null;
		target.freight = null;
		target.preferential = null;
		target.actual_pay = null;
		target.pay_time = null;
		target.goods_time = null;
		target.return_time = null;
		target.return_day = null;
		target.ccs = null;
		target.aas = null;
		target.return_goods = null;
	}
}
