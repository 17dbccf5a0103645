/*
 * Robolectric tests of the ordering flows: the goods dialogs opened from goods details, the chest,
 * order confirmation, the payment dialog, QR bank statements and shipping addresses. Server state
 * such as addresses, chest rows and orders is prepared with form posts through AppTest's post. The
 * tests then drive the screens and check displayed totals, toasts and started intents against that
 * state. Comments beside the totals trace how each amount is made up. The helpers at the bottom
 * open the goods dialogs, pick dates, submit orders, and read or add chest rows and addresses.
 */
package lorlania.com.sharejade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import lorlania.com.sharejade.chest.ChestActivity;
import lorlania.com.sharejade.dialog.DialogPaymentDetails;
import lorlania.com.sharejade.index.ConfirmOrderActivity;
import lorlania.com.sharejade.index.GoodsDetailsActivity;
import lorlania.com.sharejade.mine.NewAddressActivity;
import lorlania.com.sharejade.mine.QRPayActivity;
import lorlania.com.sharejade.mine.ShippingAddressActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ordering jobs: chest, buy and share now, order confirmation, payment, addresses. */
public class OrderingTest extends AppTest {

	@Test
	public void addToChestSharesTheChosenSpecUpToItsStockForThePickedDays() throws Exception {
		String token = loginAs("13930000001");
		// Opens goods 1's add-to-chest dialog and waits until its spec list has loaded.
		Dialog d = goodsDialog("1", R.id.tv_gd_add_chest, R.id.rv_ac_spf);
		d.findViewById(R.id.rb_ac_share).performClick();
		pickEndDate(d, 3);
		assertEquals("共享期：3天", text(d, R.id.tv_share_date));
		// The count is capped at the selected spec's stock of 5, and the stock toast shows that a
		// tap was refused.
		tap(d, R.id.im_ac_add, 5);                  // the selected first spec has 5, the last one 2
		assertEquals("5", text(d, R.id.tv_ac_num));
		assertEquals("不能超过库存", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.fb_add_chest_sure).performClick();
		awaitToast("成功加入百宝箱");
		// Type "0" lists share rows; the new row must keep spec 101, the count 5 and the 3 picked
		// days.
		JSONObject row = cart(token, "0").getJSONObject(0);
		assertEquals("101 5 3", row.getString("specid") + " " + row.getString("num") + " " + row.getString("day"));
	}

	@Test
	public void buyNowAsksForLoginThenConfirmsWithBoxFreightAndGoldAndTheBalanceFallsShort() throws Exception {
		// Runs as a guest at first, so the first confirmation must send the user to log in.
		Dialog d = goodsDialog("1", R.id.tv_gd_buy, R.id.rv_specifications);
		tap(d, R.id.iv_buy_add, 5);
		assertEquals("5", text(d, R.id.tv_buy_amount));
		// Choosing the second gift box changes the price used later in the confirmation total.
		row(d.findViewById(R.id.rv_gift_box), 1).performClick();      // 红木礼盒, 88
		// Lets the work posted by the box selection run before confirming.
		ShadowLooper.idleMainLooper();
		d.findViewById(R.id.fb_add_buy_sure).performClick();
		assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginRegActivity.class.getName(), started().getComponent().getClassName());
		// The dialog stays open while the user logs in and gets a default address, so the same
		// dialog is confirmed again.
		addAddress(loginAs("13930000002"), "北京市\t北京市\t朝阳区", "1");
		d.findViewById(R.id.fb_add_buy_sure).performClick();
		Intent i = started();
		// Type 4 is this buy-now order; 16400.00 is 5 × 3280, before box and delivery.
		assertEquals("4 16400.00", i.getStringExtra("type") + " " + i.getStringExtra("price"));
		ConfirmOrderActivity co = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
		await(() -> "¥16850.00".equals(text(co, R.id.tv_co_total)));   // 5 × (3280 + 88) + 10 delivery
		assertEquals("张三 ×5 10元", text(co, R.id.tv_co_consignee) + " " + text(co, R.id.tv_co_box_num) + " " + text(co, R.id.tv_co_distribution));
		click(co, R.id.chk_co_use_gold);                                // 100 宝币 = 10 元
		assertEquals("¥16840.00", text(co, R.id.tv_co_total));
		// The user's balance is below the total, so paying from the balance is refused.
		Dialog pay = submit(co, "16840.00元");
		pay.findViewById(R.id.rb_dpd_balance).performClick();
		pay.findViewById(R.id.fb_payment_go_pay).performClick();
		awaitToast("余额不足");
	}

	@Test
	public void shareNowAsksForADateAndLoginThenConfirmsToAPickedAddress() throws Exception {
		Dialog d = goodsDialog("1", R.id.tv_gd_share, R.id.rv_share_spf);
		// Confirming before any end date is picked is refused.
		d.findViewById(R.id.fb_good_share_sure).performClick();
		assertEquals("请选择日期!", ShadowToast.getTextOfLatestToast());
		pickEndDate(d, 2);
		pickEndDate(d, 0);                                              // today is refused, the 2 days stay
		assertEquals("选择的日期不能在今天之前！", ShadowToast.getTextOfLatestToast());
		tap(d, R.id.iv_share_add, 5);
		assertEquals("5", text(d, R.id.tv_share_num));
		d.findViewById(R.id.fb_good_share_sure).performClick();
		assertEquals(LoginRegActivity.class.getName(), started().getComponent().getClassName());
		String token = loginAs("13930000003");
		addAddress(token, "广东省\t深圳市\t南山区", "1");
		// A second, non-default address, which the confirmation screen later switches to.
		addAddress(token, "浙江省\t杭州市\t西湖区", "0");
		d.findViewById(R.id.fb_good_share_sure).performClick();
		Intent i = started();
		// 16470.00 is 5 × (3280 + 8) + 15 × 2, the same terms as the confirmation total but
		// without the 5 × 30.
		assertEquals("3 2 16470.00", i.getStringExtra("type") + " " + i.getStringExtra("day") + " " + i.getStringExtra("price"));
		// Only create() runs here, so the gold box is ticked before the screen asks for its
		// details. The rest of the lifecycle follows on the next line.
		ActivityController<ConfirmOrderActivity> opening = Robolectric.buildActivity(ConfirmOrderActivity.class, i).create();
		click(opening.get(), R.id.chk_co_use_gold);                    // before the details arrive
		ConfirmOrderActivity co = opening.start().postCreate(null).resume().visible().get();
		await(() -> "¥16610.00".equals(text(co, R.id.tv_co_total)));   // 15 × 2 + 5 × (3280 + 8 + 30), free delivery, less 10 for the 宝币
		assertEquals("共1件商品", text(co, R.id.tv_co_good_total_num));
		click(co, R.id.ll_change_address);
		// The address change is started for a result, and its intent opens the address list in
		// picking mode.
		Intent pick = shadowOf(co).getNextStartedActivityForResult().intent;
		ShippingAddressActivity sa = Robolectric.buildActivity(ShippingAddressActivity.class, pick).setup().get();
		RecyclerView list = sa.findViewById(R.id.swipe_target);
		await(() -> list.getAdapter().getItemCount() == 2);
		// Tapping a row in picking mode finishes the list with that address as its result.
		row(list, 1).findViewById(R.id.ll_item_address).performClick();
		assertTrue(sa.isFinishing());
		// Passes the list's result back by hand, as the system would when the list closes.
		shadowOf(co).receiveResult(pick, Activity.RESULT_OK, shadowOf(sa).getResultIntent());
		assertEquals("浙江省\t杭州市\t西湖区\t文三路1号 ¥16620.00", text(co, R.id.tv_co_address) + " " + text(co, R.id.tv_co_total));
		submit(co, "16620.00元");                                       // 10 for delivery, less 10 for the 宝币
	}

	@Test
	public void chestSettlesTheSelectedShareRowWithItsOwnDays() throws Exception {
		String token = loginAs("13930000004");
		addAddress(token, "广东省\t深圳市\t宝安区", "1");
		// Two share rows: goods 2 for 2 days and goods 4 for 5 days, each with one piece and the
		// first box.
		addToChest(token, "2", "201", 2);
		addToChest(token, "4", "401", 5);
		ChestActivity chest = Robolectric.buildActivity(ChestActivity.class).setup().get();
		RecyclerView list = chest.findViewById(R.id.rv_chest_list);
		// Waits for both rows to be bound as child views and for AppTest's loaded() check before
		// tapping them.
		await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 && loaded());
		click(chest, R.id.tv_chest_settlement);
		assertEquals("请选择商品!", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.cb_c_select).performClick();
		assertEquals("合计：¥891.00", text(chest, R.id.tv_chest_total));  // 880 + 3 + 4 × 2 days
		row(list, 0).findViewById(R.id.iv_c_add).performClick();
		// With 2 pieces, 2 × (880 + 3) + 4 × 2 days = 1774, so the daily share is counted per row,
		// not per piece.
		assertEquals("合计：¥1774.00", text(chest, R.id.tv_chest_total));
		// The plus button also updates the server's row, and settling must wait for it.
		await(() -> "2".equals(cart(token, "0").optJSONObject(0).optString("num")));
		click(chest, R.id.tv_chest_settlement);
		Intent i = started();
		// Type 1 settles chest share rows; the row's own 2 days travel with it.
		assertEquals("1 2 1774.00", i.getStringExtra("type") + " " + i.getStringExtra("day") + " " + i.getStringExtra("price"));
		ConfirmOrderActivity co = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
		await(() -> "¥1834.00".equals(text(co, R.id.tv_co_total)));    // and 2 × 30 for the boxes
		submit(co, "1834.00元");
		// Only the settled row leaves the chest; the 5-day row stays.
		assertEquals(1, cart(token, "0").length());
	}

	@Test
	public void chestBuyTabAsksForLoginThenSelectsAllAndDeletes() throws Exception {
		// A guest chest is opened first; settling there is refused with the login toast.
		ChestActivity guest = Robolectric.buildActivity(ChestActivity.class).setup().get();
		click(guest, R.id.tv_chest_settlement);
		assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
		String token = loginAs("13930000005");
		// Zero days makes addToChest store buy rows; goods 8 gets box 3 and goods 4 box 1.
		addToChest(token, "4", "401", 0);
		addToChest(token, "8", "801", 0);
		ChestActivity chest = Robolectric.buildActivity(ChestActivity.class).setup().get();
		click(chest, R.id.rb_chest_buy);
		RecyclerView list = chest.findViewById(R.id.rv_chest_list);
		await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 && loaded());
		click(chest, R.id.cb_chest_select_all);
		// With both buy rows selected, the total shows 828.00.
		assertEquals("合计：¥828.00", text(chest, R.id.tv_chest_total));
		click(chest, R.id.tv_chest_settlement);
		Intent i = started();
		JSONArray rows = cart(token, "1");
		// Buy rows are settled as type 2 with the row ids joined by a comma, in the order the
		// server lists them.
		assertEquals("2 " + rows.getJSONObject(0).get("id") + "," + rows.getJSONObject(1).get("id"),
				i.getStringExtra("type") + " " + i.getStringExtra("idStr"));
		ConfirmOrderActivity co = Robolectric.buildActivity(ConfirmOrderActivity.class, i).setup().get();
		awaitToast("不同礼盒的商品请分开结算");                          // the two rows have different boxes
		click(co, R.id.fb_co_submit_order);                            // no details, so no order is sent
		assertTrue(loaded());
		click(chest, R.id.tv_title_right);
		assertEquals(View.VISIBLE, chest.findViewById(R.id.fb_chest_del).getVisibility());
		// Ticks the first row; the one left afterwards is spec 401, so the ticked row was the
		// other one.
		row(list, 0).findViewById(R.id.cb_c_select).performClick();
		click(chest, R.id.fb_chest_del);
		await(() -> list.getAdapter().getItemCount() == 1);
		assertEquals("401", cart(token, "1").getJSONObject(0).getString("specid"));
		// Leaving edit mode hides delete and brings back the title button.
		click(chest, R.id.fb_chest_complete);
		assertEquals(View.GONE, chest.findViewById(R.id.fb_chest_del).getVisibility());
		assertEquals(View.VISIBLE, chest.findViewById(R.id.tv_title_right).getVisibility());
	}

	@Test
	public void paymentTriesAlipayOnceSendsAQrStatementAndPaysFromTheBalance() throws Exception {
		String token = loginAs("13930000006");
		addAddress(token, "广东省\t深圳市\t宝安区", "1");
		// A buy-now row for goods 8 and one piece, which the order submitted next refers to.
		post("shoppingCart/buyNow.do", "loginToken=" + token + "&gid=8&specid=801&num=1&box=3");
		// Submits a type 0 order worth 378.00 to the user's first address. idStr is a URL-encoded
		// JSON list of gid, specid and num, and the reply gives the order number.
		String number = new JSONObject(post("order/submitOrder.do", "loginToken=" + token + "&type=0&total=378.00&addressId="
				+ addresses(token).getJSONObject(0).get("id") + "&idStr=" + URLEncoder.encode("[{\"gid\":\"8\",\"specid\":\"801\",\"num\":\"1\"}]", "UTF-8")))
				.getJSONObject("data").getString("ordernumber");
		// A bare Activity is enough to host the payment dialog outside any ordering screen.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new DialogPaymentDetails(a, number, "1", "378.00").show(Gravity.BOTTOM);
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.rb_dpd_alipay).performClick();
		// Counting toasts before the Alipay attempt lets the test show that only one failure toast
		// appears.
		int toasts = ShadowToast.shownToastCount();
		pay.findViewById(R.id.fb_payment_go_pay).performClick();
		awaitToast("支付失败");
		// Waits 1.5 seconds so that any retry would have had time to show a second toast.
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		pay.findViewById(R.id.rb_dpd_qr).performClick();
		pay.findViewById(R.id.fb_payment_go_pay).performClick();
		// peek leaves the intent in place, so started() below can still read it.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent i = started();
		assertEquals(QRPayActivity.class.getName() + " 378.00", i.getComponent().getClassName() + " " + i.getStringExtra("total"));
		QRPayActivity qr = Robolectric.buildActivity(QRPayActivity.class, i).setup().get();
		((EditText) qr.findViewById(R.id.et_qr_order_num)).setText(number);
		click(qr, R.id.fb_qr_submit);
		// Submitting with the order number but no statement is refused.
		assertEquals("请填写银行流水!", ShadowToast.getTextOfLatestToast());
		((EditText) qr.findViewById(R.id.et_qr_account_statement)).setText("6222020200112233");
		click(qr, R.id.fb_qr_submit);
		awaitToast("已提交银行流水，等待审核");
		pay.findViewById(R.id.rb_dpd_balance).performClick();
		pay.findViewById(R.id.fb_payment_go_pay).performClick();
		awaitToast("支付成功");
		// A successful balance payment closes the dialog.
		assertFalse(pay.isShowing());
	}

	@Test
	public void addressesAreAddedPagedMadeDefaultEditedAndDeleted() throws Exception {
		String token = loginAs("13930000007");
		ShippingAddressActivity sa = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
		// A new user has no addresses, so the first load toasts.
		awaitToast("暂无收货地址!");
		click(sa, R.id.iv_title_right);
		ShadowActivity.IntentForResult add = shadowOf(sa).getNextStartedActivityForResult();
		NewAddressActivity na = Robolectric.buildActivity(NewAddressActivity.class, add.intent).setup().get();
		((EditText) na.findViewById(R.id.et_aa_consignee)).setText("李四");
		((EditText) na.findViewById(R.id.et_aa_contact)).setText("1393000");
		// A seven-digit contact number is refused before the region check.
		click(na, R.id.tv_title_right);
		assertEquals("请填写正确的手机号!", ShadowToast.getTextOfLatestToast());
		((EditText) na.findViewById(R.id.et_aa_contact)).setText("13930000007");
		((EditText) na.findViewById(R.id.et_aa_detail_location)).setText("新安街道1号");
		click(na, R.id.tv_title_right);
		assertEquals("请选择地址!", ShadowToast.getTextOfLatestToast());
		click(na, R.id.ll_selectaddress);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Confirming the region picker without changing it takes its first choice of each level.
		click(picker, "确定");
		assertEquals("广东省\t深圳市\t宝安区", text(na, R.id.tv_aa_location));
		click(na, R.id.tv_title_right);
		awaitToast("添加成功");
		assertTrue(na.isFinishing());
		// Ten more addresses through the server make 11, one more than a page.
		for (int n = 0; n < 10; n++) addAddress(token, "北京市\t北京市\t海淀区", "0");
		// The result from adding makes the list reload from page one.
		shadowOf(sa).receiveResult(add.intent, Activity.RESULT_OK, null);
		RecyclerView list = sa.findViewById(R.id.swipe_target);
		await(() -> list.getAdapter().getItemCount() == 10);
		// Loading more appends the second page, which holds the one remaining address.
		sa.onLoadMore();
		await(() -> list.getAdapter().getItemCount() == 11);
		((SwipeToLoadLayout) sa.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
		list.scrollBy(0, 2000); // the user scrolls while the refresh is on its way
		await(() -> list.getAdapter().getItemCount() == 10);
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.item_cb_sa_default)).isChecked());
		// Makes the second row the default.
		row(list, 1).findViewById(R.id.item_cb_sa_default).performClick();
		// The tapped box ticks itself at once; the reload after the server's answer unticks the old default.
		await(() -> list.getAdapter().getItemCount() == 10 && ((CheckBox) row(list, 1).findViewById(R.id.item_cb_sa_default)).isChecked()
				&& !((CheckBox) row(list, 0).findViewById(R.id.item_cb_sa_default)).isChecked());
		row(list, 1).findViewById(R.id.item_tv_sa_edit).performClick();
		// Edit starts NewAddressActivity normally, not for a result, so its intent is read from
		// the application.
		NewAddressActivity edit = Robolectric.buildActivity(NewAddressActivity.class, started()).setup().get();
		await(() -> "张三".equals(text(edit, R.id.et_aa_consignee)));
		((EditText) edit.findViewById(R.id.et_aa_consignee)).setText("王五");
		click(edit, R.id.tv_title_right);
		awaitToast("地址修改成功！");
		// Deletes the first row. The server then lists 10 addresses, led by the edited "王五"
		// address, which is the default.
		row(list, 0).findViewById(R.id.item_tv_sa_del).performClick();
		awaitToast("删除成功");
		JSONArray left = addresses(token);
		assertEquals("10 王五 1", left.length() + " " + left.getJSONObject(0).getString("consignee") + " " + left.getJSONObject(0).getString("isdefault"));
		row(list, 1).findViewById(R.id.item_tv_sa_edit).performClick(); // edited to be the default
		NewAddressActivity other = Robolectric.buildActivity(NewAddressActivity.class, started()).setup().get();
		await(() -> "张三".equals(text(other, R.id.et_aa_consignee)));
		// Ticking the default box while editing moves the default to that address; afterwards the
		// server's first address is no longer the default and the second is.
		click(other, R.id.cb_aa_default_address);
		click(other, R.id.tv_title_right);
		awaitToast("地址修改成功！");
		left = addresses(token);
		assertEquals("0 1", left.getJSONObject(0).getString("isdefault") + " " + left.getJSONObject(1).getString("isdefault"));
	}

	// ---- helpers ----

	/** Opens goods details, taps the button that opens a goods dialog and waits for its specs. */
	private static Dialog goodsDialog(String gid, int button, int specs) {
		// The intent carries only the gid extra; buildActivity points it at GoodsDetailsActivity.
		GoodsDetailsActivity gd = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("gid", gid)).setup().get();
		click(gd, button);
		Dialog d = ShadowDialog.getLatestDialog();
		// A spec list with no items would make await wait until it gives up, so the goods must
		// have specs.
		await(() -> ((RecyclerView) d.findViewById(specs)).getAdapter().getItemCount() > 0);
		return d;
	}

	private static void pickEndDate(Dialog d, int days) {
		d.findViewById(R.id.tv_share_date_end).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		// The end date is today plus days; 0 days picks today, which the share dialog refuses.
		c.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0))
				.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button so that the dialog's date text updates before it is
		// read.
		ShadowLooper.idleMainLooper();
	}

	/** Submits the order and returns the payment dialog, which shows the amount. */
	private static Dialog submit(ConfirmOrderActivity co, String amount) {
		click(co, R.id.fb_co_submit_order);
		// Submitting sends a request first, so the payment dialog appears later.
		await(() -> ShadowDialog.getLatestDialog() instanceof DialogPaymentDetails);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals(amount, text(pay, R.id.tv_dpd_total));
		return pay;
	}

	/** The user's chest rows of a type ("0" share, "1" buy). */
	private static JSONArray cart(String token, String type) {
		try {
			return new JSONObject(post("shoppingCart/findShoppingCart.do", "loginToken=" + token + "&type=" + type)).getJSONArray("data");
		} catch (Exception e) {
			// Wrapped so that await predicates, which cannot throw checked exceptions, can call
			// this.
			throw new AssertionError(e);
		}
	}

	/** Puts one piece with the first box into the chest: to buy (days 0) or to share from today. */
	private static void addToChest(String token, String gid, String spec, int days) throws Exception {
		Calendar c = Calendar.getInstance();
		// Formatting and parsing back as yyyy-MM-dd drops the time of day, so start is today's
		// midnight.
		long start = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())).getTime();
		// End is start plus days × 24 h, so 2 days gives two days after that midnight. Days above
		// 0 make a share row (type 0), otherwise a buy row (type 1).
		post("shoppingCart/addShoppingCart.do", "loginToken=" + token + "&gid=" + gid + "&specid=" + spec + "&num=1&box=" + (gid.equals("8") ? 3 : 1)
				+ "&type=" + (days > 0 ? "0" : "1") + "&startTime=" + start + "&endTime=" + (start + days * DateUtils.DAY_IN_MILLIS) + "&day=" + days);
	}

	private static JSONArray addresses(String token) throws Exception {
		return new JSONObject(post("userAddress/findUserAddress.do", "loginToken=" + token)).getJSONArray("data");
	}

	private static void addAddress(String token, String region, String isDefault) throws Exception {
		// The region is a tab-separated province, city and district, URL-encoded into the province
		// field. Consignee, phone and street are fixed for every address added here.
		post("userAddress/addUserAddress.do", "loginToken=" + token + "&consignee=张三&phone=13912345678&address=文三路1号&province="
				+ URLEncoder.encode(region, "UTF-8") + "&isdefault=" + isDefault);
	}

	private static Intent started() {
		// Reads and removes the next intent started anywhere in the application, not only from one
		// activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void tap(Dialog d, int id, int times) {
		for (int i = 0; i < times; i++) d.findViewById(id).performClick();
	}

	/** Taps the view in the dialog that shows this text. */
	private static void click(Dialog d, String label) {
		ArrayList<View> found = new ArrayList<>();
		d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Throws if no view in the dialog shows the text; with several matches the first one found
		// is tapped.
		found.get(0).performClick();
	}

	/**
	 * Same as MineTest's text but searching a dialog instead of a view.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
