/*
 * Robolectric tests that drive the order screens end to end. Helpers place orders through the same
 * endpoints the app calls: address, buy or share, submit, pay, deliver, confirm and review. Each
 * test then opens MyOrderActivity, picks a tab, waits for an order's row to show a given button,
 * and clicks through the dialogs and screens that button starts. Started screens are taken from
 * the shadow's queue of started intents and built with Robolectric. Results are checked on screen
 * and by listing the user's orders by status from the server, mostly through await polling, since
 * replies come back on other threads.
 */
package lorlania.com.sharejade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Locale;

import com.dorneno.library.view.ImageSelectorActivity;

import lorlania.com.sharejade.fragments.OldOrderFragment;
import lorlania.com.sharejade.fragments.OrderOnGoingFragment;
import lorlania.com.sharejade.mine.ApplyAfterSalesActivity;
import lorlania.com.sharejade.mine.CommentActivity;
import lorlania.com.sharejade.mine.MyOrderActivity;
import lorlania.com.sharejade.mine.OrderDetailsActivity;
import lorlania.com.sharejade.mine.RefundsActivity;
import lorlania.com.sharejade.mine.RenewalExtensionActivity;
import lorlania.com.sharejade.mine.ReturnByMailActivity;
import lorlania.com.sharejade.mine.ReturnByStoresActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The order jobs: my orders (both tabs), their row actions, renewal, returns, reviews, after-sales, details. */
@Config(qualifiers = "h1600dp")
public class OrdersTest extends AppTest {

	/**
	 * The assertion on the selected tab runs before tab() selects anything, so it checks that type
	 * "3" makes the activity itself select the history tab.
	 */
	@Test
	public void myOrdersOpensTheTabAndStateTheMineEntryAsksFor() throws Exception {
		String token = userWithAddress("13970000001");
		// Spec 801 stays unpaid, 401 is paid, and 802 is paid, delivered and confirmed, giving one
		// order in the state each entry asks for.
		String unpaid = order(token, "801", false, false).getString("ordernumber");
		String paid = order(token, "401", false, true).getString("ordernumber");
		String received = receive(order(token, "802", false, true)).getString("ordernumber");
		button(tab(open(null), OrderOnGoingFragment.class), unpaid, R.id.tv_btn_go_pay);
		button(tab(open("1"), OrderOnGoingFragment.class), paid, R.id.tv_btn_logistics);
		MyOrderActivity history = open("3");
		assertEquals(1, history.tl_mo_order_type.getSelectedTabPosition());
		button(tab(history, OldOrderFragment.class), received, R.id.tv_btn_go_evaluate);
	}

	/**
	 * Each action is checked twice: on screen through the row or the empty view, and on the server
	 * by status, with "1" for the cancelled unpaid order and "5" for the confirmed one.
	 */
	@Test
	public void ongoingRowsPayCancelTrackAndConfirm() throws Exception {
		String token = userWithAddress("13970000002");
		JSONObject unpaid = order(token, "801", false, false), sent = order(token, "401", false, true);
		get("deliver?ordernumber=" + sent.getString("ordernumber"));
		MyOrderActivity m = open(null);
		Fragment f = tab(m, OrderOnGoingFragment.class);
		button(f, unpaid.getString("ordernumber"), R.id.tv_btn_go_pay).performClick();
		// A bought 801 piece is submitted at its spec price with freight 0, so the pay dialog's
		// total reads 368.00.
		assertEquals("368.00元", text(ShadowDialog.getLatestDialog(), R.id.tv_dpd_total));
		button(f, unpaid.getString("ordernumber"), R.id.tv_btn_cancel_order).performClick();
		// The row goes only after the server's reply, hence the wait for the empty view rather
		// than an immediate check.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		await(() -> f.getView().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, list(token, "1").length());

		f.getView().findViewById(R.id.rb_mo_receiving).performClick();
		button(f, sent.getString("ordernumber"), R.id.tv_btn_logistics).performClick();
		// The tracking page is opened as an intent carrying this URL; the expected postid takes
		// the delivered order's courier number to be SF followed by its order number.
		assertEquals("https://m.kuaidi100.com/index_all.html?type=shunfeng&postid=SF" + sent.getString("ordernumber") + "&callbackurl=finish",
				started(m).getDataString());
		button(f, sent.getString("ordernumber"), R.id.tv_btn_confirm_receipt).performClick();
		awaitToast("确认收货成功");
		await(() -> f.getView().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
		// Once confirmed, the order leaves the receiving list and is first in status "5".
		assertEquals(sent.getString("ordernumber"), list(token, "5").getJSONObject(0).getString("ordernumber"));
	}

	/** Tabs switched while a list loads: old rows go at once, the tab chosen last fills the list, and it survives a recreation. */
	@Test
	public void tabsSwitchedWhileListsLoad() throws Exception {
		String token = userWithAddress("13970000007");
		order(token, "801", false, false);
		String paid = order(token, "401", false, true).getString("ordernumber");
		String shared = receive(order(token, "802", true, true)).getString("ordernumber");
		ActivityController<MyOrderActivity> c;
		Fragment f;
		synchronized (stub.store) {                // the list requests wait for the server
			// Holding the lock keeps both the unpaid list requested by setup and the send-goods
			// list requested by the click unanswered, so both are in flight when it is released.
			c = Robolectric.buildActivity(MyOrderActivity.class, new Intent()).setup();
			f = tab(c.get(), OrderOnGoingFragment.class);
			f.getView().findViewById(R.id.rb_mo_send_goods).performClick();
		}
		button(f, paid, R.id.tv_btn_logistics);
		Thread.sleep(300);                          // the unpaid list's reply too
		ShadowLooper.idleMainLooper();
		// One row, not two: the late unpaid-list reply did not add its order to the send-goods
		// list.
		assertEquals(1, orderList(f).getAdapter().getItemCount());

		Fragment old = tab(c.get(), OldOrderFragment.class);
		button(old, shared, R.id.tv_btn_go_return);
		synchronized (stub.store) {
			// With replies held again, the filter change and an idle looper must already empty the
			// list, before any reply arrives.
			old.getView().findViewById(R.id.rb_oo_evaluation).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(0, orderList(old).getChildCount());
		}
		// recreate destroys and rebuilds the activity and its fragments; the paid order's
		// logistics button shows only in the send-goods list, so finding it means that choice came
		// back.
		c.recreate();
		button(tab(c.get(), OrderOnGoingFragment.class), paid, R.id.tv_btn_logistics);
	}

	/** Each row's buttons send its own order's goods, whichever row was bound last. */
	@Test
	public void returnRowsRenewAndReturnTheirOwnGoods() throws Exception {
		String token = userWithAddress("13970000003");
		// Two received shares of different goods, so both rows carry renewal and return buttons.
		String bracelet = receive(order(token, "801", true, true)).getString("ordernumber");
		String necklace = receive(order(token, "401", true, true)).getString("ordernumber");
		MyOrderActivity m = open(null);
		Fragment f = tab(m, OldOrderFragment.class);
		button(f, necklace, R.id.tv_btn_renewal_extension).performClick();
		RenewalExtensionActivity renew = build(RenewalExtensionActivity.class, started(m));
		// The goods name on the renewal screen shows which row's order was passed.
		assertEquals("淡水珍珠项链", text(renew, R.id.tv_re_good_name));
		click(renew, R.id.iv_re_minus);
		assertEquals("延期时间不能少于1天!", ShadowToast.getTextOfLatestToast());
		click(renew, R.id.iv_re_add);
		assertEquals("需要支付：¥4.0", text(renew, R.id.tv_re_pay_price));
		click(renew, R.id.fb_re_sure);
		// The renewal is confirmed on the server by the order's day in status "4" becoming "4".
		await(() -> "4".equals(find(token, "4", necklace).optString("day")));

		button(f, bracelet, R.id.tv_btn_go_return).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Choosing mail and confirming the return dialog starts ReturnByMailActivity.
		d.findViewById(R.id.rb_crt_mail).performClick();
		d.findViewById(R.id.tv_cn_sure).performClick();
		ReturnByMailActivity mail = build(ReturnByMailActivity.class, started(m));
		assertEquals("足金转运珠手绳", text(mail, R.id.tv_rbm_good_name));
		click(mail, R.id.fb_rbm_submit);
		// The first submit, with empty fields, ends at the courier-company toast and sends nothing
		// that the later wait could see.
		awaitToast("请填写快递公司");
		((EditText) mail.findViewById(R.id.et_rbm_courier_name)).setText("顺丰");
		((EditText) mail.findViewById(R.id.et_rbm_courier_num)).setText("SF100");
		Thread.sleep(600);                          // past the double-click guard
		click(mail, R.id.fb_rbm_submit);
		// The second submit stores the tracking number on the order listed in status "5".
		await(() -> "SF100".equals(find(token, "5", bracelet).optString("returnNum")));
	}

	@Test
	public void reviewThenAfterSalesWithPicturesThenDetails() throws Exception {
		String token = userWithAddress("13970000004");
		String n = receive(order(token, "801", false, true)).getString("ordernumber");
		order(token, "801", false, true);                                // a newer paid order of the same total
		MyOrderActivity m = open("3");
		Fragment f = tab(m, OldOrderFragment.class);
		button(f, n, R.id.tv_btn_go_evaluate).performClick();
		CommentActivity comment = build(CommentActivity.class, started(m));
		// An empty review is refused with a toast before any request is sent.
		click(comment, R.id.tv_title_right);
		assertEquals("请输入评价内容!", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.et_comment_content)).setText("很好看");
		// The anonymous box is ticked, so the published review must carry the anonymous nickname
		// checked below.
		click(comment, R.id.ck_comment_anonymous);
		click(comment, R.id.tv_title_right);
		awaitToast("评价成功");
		// gid 8 is the goods behind spec 801; its review list is read straight from the server.
		JSONObject review = new JSONObject(post("goodsEvaluate/findGoodsEvaluateAll.do", "gid=8")).getJSONObject("data")
				.getJSONArray("goodsEvaluatesAll").getJSONObject(0);
		assertEquals("匿名用户 很好看", review.getString("nickname") + " " + review.getString("content"));

		// After its review the order sits under the complete filter, where the after-sales button
		// is.
		f.getView().findViewById(R.id.rb_oo_complete).performClick();
		button(f, n, R.id.tv_btn_apply_after).performClick();
		ApplyAfterSalesActivity apply = build(ApplyAfterSalesActivity.class, started(m));
		click(apply, R.id.ll_aas_refund);
		RefundsActivity refund = build(RefundsActivity.class, started(apply));
		assertEquals("足金转运珠手绳", text(refund, R.id.tv_r_good_name));
		// Without a goods status the submit stops at a toast; the status is then picked in a
		// dialog.
		click(refund, R.id.fb_r_submit);
		assertEquals("请选择货物状态!", ShadowToast.getTextOfLatestToast());
		click(refund, R.id.ll_r_good_status);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_gs_not_receiving).performClick();
		((EditText) refund.findViewById(R.id.et_r_reason)).setText("尺寸不合适");
		pickTwoPictures(refund);
		Thread.sleep(600);
		click(refund, R.id.fb_r_submit);
		// The refund appears on the order in status "7"; the check reads its goodsType and counts
		// the comma-separated imgs, two for the two pictures picked.
		await(() -> find(token, "7", n).has("refund"));
		JSONObject asked = find(token, "7", n).getJSONObject("refund");
		assertEquals("1 2", asked.getString("goodsType") + " " + asked.getString("imgs").split(",").length);

		f.getView().findViewById(R.id.rb_oo_after_sale).performClick();
		button(f, n, R.id.tv_btn_check_details).performClick();
		OrderDetailsActivity details;
		synchronized (stub.store) {                                      // the stand-in answers after this block
			details = build(OrderDetailsActivity.class, started(m));
			shadowOf(details).clearNextStartedActivities();               // the picker's older requests
			click(details, R.id.tv_btn_return);                           // 评价 before the order has loaded: nothing to review yet
		}
		// The early tap started nothing.
		assertNull(shadowOf(details).getNextStartedActivity());
		// The consignee set by userWithAddress appearing means the details have loaded.
		await(() -> "收货人：张三".equals(text(details, R.id.tv_od_consignee)));
		// Once loaded, the total is shown and the return button has become a review button.
		assertEquals("¥368.00 评价", text(details, R.id.tv_od_total_price) + " " + text(details, R.id.tv_btn_return));
		click(details, R.id.tv_btn_return);
		// The review screen gets the first goods item's image as its good_img extra.
		assertEquals(find(token, "7", n).getJSONArray("goodsList").getJSONObject(0).getString("img"),
				started(details).getStringExtra("good_img"));
	}

	@Test
	public void completedRowsBuyAgainOrDelete() throws Exception {
		String token = userWithAddress("13970000005");
		// complete() reviews the received purchase, which moves it under the complete filter.
		String bought = complete(token, receive(order(token, "801", false, true)));
		String shared = receive(order(token, "802", true, true)).getString("ordernumber");
		// The share is returned by a direct post with returnType 2 and empty address and courier
		// fields, then reviewed, so both orders reach the complete filter.
		post("order/returnGoods.do", "ordernumber=" + shared + "&returnType=2&address=&fastMail=&returnNum=");
		complete(token, find(token, "5", shared));
		MyOrderActivity m = open(null);
		Fragment f = tab(m, OldOrderFragment.class);
		f.getView().findViewById(R.id.rb_oo_complete).performClick();
		button(f, bought, R.id.tv_btn_buy_again).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals("368.00元", text(pay, R.id.tv_dpd_total));
		pay.findViewById(R.id.rb_dpd_qr).performClick();
		// Paying by QR places a new order from the old one and opens the QR page.
		pay.findViewById(R.id.fb_payment_go_pay).performClick();
		started(m);                                                    // the QR page, for the copy placed anew
		// The new unpaid order, first in status "1", has no evaluated field from the old order.
		assertFalse(list(token, "1").getJSONObject(0).has("evaluated"));
		button(f, shared, R.id.tv_btn_del_order).performClick();
		awaitToast("删除成功");
		// Deleting the share leaves the bought order as the only row, and status "8" on the server
		// holds one order.
		assertEquals(1, ((RecyclerView) f.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount());
		assertEquals(1, list(token, "8").length());
	}

	/** A share in after-sales still goes back, here at a store, from its details. */
	@Test
	public void shareDetailsReturnAtAStore() throws Exception {
		String token = userWithAddress("13970000006");
		JSONObject o = receive(order(token, "801", true, true));
		// The refund is posted directly, which puts the received share in after-sales without
		// going through the screens.
		post("order/refunds.do", "loginToken=" + token + "&type=1&reason=x&explains=&imgs=&goodsType=&total=" + o.getString("total")
				+ "&ordernumber=" + o.getString("ordernumber"));
		// The details screen is opened with only the order's id extra.
		OrderDetailsActivity details = build(OrderDetailsActivity.class, new Intent().putExtra("order_id", o.getString("id")));
		await(() -> "去还货".equals(text(details, R.id.tv_btn_return)));
		// Province and street are joined with a tab.
		assertEquals("收货地址：广东省深圳市\t南山区1号", text(details, R.id.tv_od_address));
		click(details, R.id.tv_btn_return);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.rb_crt_store).performClick();
		d.findViewById(R.id.tv_cn_sure).performClick();
		ReturnByStoresActivity store = build(ReturnByStoresActivity.class, started(details));
		// The deposit shown is the goods line's deposit, and the share period is the 2 days
		// order() books.
		assertEquals("保证金：¥368.00 共享期：2", text(store, R.id.tv_rbs_deposit) + " " + text(store, R.id.tv_rbs_share_day));
		click(store, R.id.fb_rbs_submit);
		String n = o.getString("ordernumber");
		// The store return is recorded as returnType "2" on the order in status "7".
		await(() -> "2".equals(find(token, "7", n).optString("returnType")));
	}

	// ---- orders placed as the app places them ----

	private static String userWithAddress(String phone) throws Exception {
		// This address becomes the default whose id order() reads; its consignee and address are
		// what the details checks expect back.
		String token = loginAs(phone);
		post("userAddress/addUserAddress.do", "loginToken=" + token + "&consignee=张三&phone=13700000000&province=广东省深圳市&address=南山区1号");
		return token;
	}

	/** One piece of a spec (801/802 goods 8, 401 goods 4), bought or shared for 2 days; paid from the balance when pay is true. */
	private static JSONObject order(String token, String spec, boolean share, boolean pay) throws Exception {
		// gid is the spec minus its last two characters: "801" gives "8" and "401" gives "4". A
		// share runs from now to now plus two days with day=2, sent both to the preview and with
		// the order.
		long now = System.currentTimeMillis();
		String t = "loginToken=" + token, gid = spec.substring(0, spec.length() - 2),
				when = share ? "&startTime=" + now + "&endTime=" + (now + 2 * DateUtils.DAY_IN_MILLIS) + "&day=2" : "";
		// The preview gives the goods line used for the total and the default address used for the
		// order.
		JSONObject pre = new JSONObject(post(share ? "shoppingCart/shareNow.do" : "shoppingCart/buyNow.do",
				t + "&gid=" + gid + "&specid=" + spec + "&num=1&box=" + when)).getJSONObject("data");
		JSONObject line = pre.getJSONArray("goods").getJSONObject(0);
		// A share with deposit d, safe s and share price p sends d + s + 2p, for two days of share
		// price, and a purchase sends its price. Locale.US forces a dot, so 368.0 is sent as
		// "368.00".
		double total = share ? line.getDouble("deposit") + line.getDouble("safe") + 2 * line.getDouble("sharePrice") : line.getDouble("price");
		// Type "2" submits a share and "0" a purchase; idStr is a URL-encoded JSON array with a
		// single line of one piece.
		JSONObject o = new JSONObject(post("order/submitOrder.do", t + "&addressId=" + pre.getJSONObject("userAddressDefault").getString("id")
				+ "&type=" + (share ? "2" : "0") + when + "&freight=0&couponid=&remarks=&total=" + String.format(Locale.US, "%.2f", total)
				+ "&idStr=" + URLEncoder.encode("[{\"gid\":\"" + gid + "\",\"specid\":\"" + spec + "\",\"num\":1}]", "UTF-8"))).getJSONObject("data");
		if (pay) post("order/payOrder.do", t + "&payType=3&type=1&ordernumber=" + o.getString("ordernumber"));
		return o;
	}

	/** Delivered and received: a share awaits its return, a purchase its review. */
	private static JSONObject receive(JSONObject o) throws Exception {
		get("deliver?ordernumber=" + o.getString("ordernumber"));
		post("order/confirmOrder.do", "ordernumber=" + o.getString("ordernumber"));
		return o;
	}

	private static String complete(String token, JSONObject o) throws Exception {
		// The review has full marks, is not anonymous and has no image; the order number comes
		// back for finding the row.
		post("order/addGoodsEvaluate.do", "loginToken=" + token + "&order_id=" + o.getString("id") + "&content=好&score=5&materia=5&service=5&anony=0&img=");
		return o.getString("ordernumber");
	}

	private static JSONArray list(String token, String status) throws Exception {
		// Every status is listed through order/unPay.do with a status parameter; the tests read 1,
		// 4, 5, 7 and 8.
		return new JSONObject(post("order/unPay.do", "loginToken=" + token + "&status=" + status)).getJSONArray("data");
	}

	/** The user's order of that number in a state, or an empty object. */
	private static JSONObject find(String token, String status, String number) {
		// Checked exceptions are rethrown unchecked so find can be called inside await's lambdas.
		try {
			JSONArray a = list(token, status);
			for (int i = 0; i < a.length(); i++) if (number.equals(a.getJSONObject(i).getString("ordernumber"))) return a.getJSONObject(i);
			return new JSONObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- screens ----

	private static MyOrderActivity open(String type) {
		// null gives an intent without the type extra.
		return build(MyOrderActivity.class, type == null ? new Intent() : new Intent().putExtra("type", type));
	}

	/** The screen an intent starts (checked to be that screen when it names one). */
	private static <T extends Activity> T build(Class<T> c, Intent i) {
		// Intents from started() name their target, so this also checks which screen a click
		// opened; a hand-made intent has no component and passes.
		if (i.getComponent() != null) assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Taps the tab of that fragment (正在进行 / 历史订单) and returns the fragment. */
	private static Fragment tab(MyOrderActivity m, Class<? extends Fragment> c) {
		// The tab is selected first; if no fragment of the class is among the manager's fragments,
		// the test fails.
		m.tl_mo_order_type.getTabAt(c == OldOrderFragment.class ? 1 : 0).select();
		for (Fragment f : m.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f;
		throw new AssertionError(c);
	}

	private static RecyclerView orderList(Fragment f) {
		return f.getView().findViewById(R.id.swipe_target);
	}

	/** Waits for the order's row showing that button, and returns the button. */
	private static View button(Fragment f, String number, int id) {
		RecyclerView rv = f.getView().findViewById(R.id.swipe_target);
		// A one-slot array, since the lambda cannot assign a local; it holds the last button
		// looked at, which is the matching row's once await returns true.
		View[] b = new View[1];
		await(() -> {
			for (int i = 0; i < rv.getChildCount(); i++) {
				View row = rv.getChildAt(i);
				b[0] = row.findViewById(id);
				// Rows are matched by their order-number text, so while that row's button is
				// hidden the wait goes on.
				if (text(row, R.id.tv_oog_order_num).equals("订单号：" + number) && b[0].getVisibility() == View.VISIBLE) return true;
			}
			return false;
		});
		return b[0];
	}

	private static Intent started(Activity a) {
		Intent[] i = new Intent[1];
		// getNextStartedActivity removes the intent from the queue, so each call yields the next
		// started screen once; the wait covers screens started after a server reply.
		await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Chooses two pictures in the picker the upload icon opens, and hands them back as it does. */
	private static void pickTwoPictures(RefundsActivity refund) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Two small files in the public pictures directory give the picker two items; their
		// content does not matter.
		for (String name : new String[]{"a.png", "b.png"})
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				out.write(new byte[]{1, 2, 3});
			}
		click(refund, R.id.iv_r_upload);
		// The upload icon starts the picker for a result; its intent is used to build the picker
		// screen itself.
		Intent pick = shadowOf(refund).getNextStartedActivityForResult().intent;
		ImageSelectorActivity picker = build(ImageSelectorActivity.class, pick);
		// The picker's views are found by position: the grid is the root's second child, and the
		// confirm view is the second child of the first. A change to that layout breaks these
		// casts.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		GridView grid = (GridView) root.getChildAt(1);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
		// Robolectric does not deliver results between activities on its own, so the picker's
		// result intent is handed to the refund screen with the request's intent.
		shadowOf(refund).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		RecyclerView proofs = refund.findViewById(R.id.mrv_r_credentials);
		await(() -> proofs.getAdapter() != null && proofs.getAdapter().getItemCount() == 2);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
