/*
 * Robolectric tests that drive the user's tab and the screens it opens, using helpers inherited
 * from AppTest (post, get, loginAs, await, click, row, count) to reach a test server. Each test
 * logs in with its own phone number. It then either seeds server state with form posts or reads it
 * back through the static helpers at the top. After that it opens activities, taps views and
 * compares the views, the toasts and the started intents with what the server returns. The helpers
 * cover opening an activity, reading the next started intent, reading a reply's "data" object, and
 * creating users or picture files.
 */
package lorlania.com.sharejade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorneno.library.model.LocalMedia;
import com.dorneno.library.view.ImageSelectorActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lorlania.com.sharejade.dialog.DialogPaymentDetails;
import lorlania.com.sharejade.index.GoodsDetailsActivity;
import lorlania.com.sharejade.index.PartnershipActivity;
import lorlania.com.sharejade.mine.*;
import lorlania.com.sharejade.utils.zwcalendar.ZWSignCalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab and its screens: settings, web pages, profile, collection, sign-in, invitations, agents, partnership, stores. */
public class MineTest extends AppTest {
	/**
	 * setup() runs the whole lifecycle up to visible, so the returned activity is resumed and has
	 * already sent the requests it makes on start.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * An explicit intent to the class itself means screens that read extras get an empty intent
	 * rather than none.
	 */
	static <T extends Activity> T open(Class<T> c) {
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** The simple class name of the next activity started, and the value of its String extra key (if any). */
	static String next(Activity a, String key) {
		// getNextStartedActivity removes the intent it returns, so each call must follow exactly
		// one start. A call with nothing started gets no intent and fails on the next line.
		Intent i = shadowOf(a).getNextStartedActivity();
		// The regex drops everything up to the last dot, so ".mine.MyOrderActivity" with key
		// "type" and extra "1" gives "MyOrderActivity 1".
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (key == null ? "" : " " + i.getStringExtra(key));
	}

	static JSONObject data(String endpoint, String form) throws Exception {
		// Fails with a JSONException when the reply has no "data" object, which turns a server
		// refusal into a test error.
		return new JSONObject(post(endpoint, form)).getJSONObject("data");
	}

	/**
	 * Works for any view found by id inside v, including a list row, as long as it is a TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Waits for the reply to the request whose progress dialog is showing. */
	static void settle() {
		// Needs a dialog to have been shown already. If the latest dialog is not the request's
		// progress dialog, this returns as soon as that other dialog is hidden.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A picture in the Pictures folder, where the image picker looks. */
	static File picture(String name) throws Exception {
		// Files with the same name are overwritten, so each test can call this again with a fixed
		// name.
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
		// Creates the Pictures folder, which may not exist yet in the test's storage.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes a real 8×8 PNG so that the code reading or uploading the image gets a
			// decodable file.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Registers a user with a join code and returns its token (the app's token stays). */
	static String register(String phone, String joinCode) throws Exception {
		// The order matters: the SMS request makes the server issue a code, the "sms" endpoint
		// then reveals it, and registration needs that code.
		post("user/sendSMS.do", "phone=" + phone + "&type=1");
		String code = new JSONObject(get("sms?phone=" + phone)).getString("code");
		post("user/regist.do", "phone=" + phone + "&code=" + code + "&password=123456&joinCode=" + joinCode);
		// Registration sets the password to 123456, so logging in with it returns the new user's
		// token without using loginAs.
		return data("user/login.do", "phone=" + phone + "&type=1&password=123456").getString("token");
	}

	static String joinCode(String token) throws Exception {
		// The join code is what register takes to put a new user under this one.
		return data("user/findJoinCode.do", "loginToken=" + token).getString("joinCode");
	}

	@Test
	public void mineTabShowsTheUserRefreshesOnReturnAndOpensItsScreens() throws Exception {
		// Keeps the token to read the same user's record from the server for comparison.
		String token = loginAs("13980000001");
		// The controller is kept so the test can pause and resume the activity later and trigger
		// its refresh on return.
		ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class, new Intent(RuntimeEnvironment.getApplication(), MineActivity.class)).setup();
		MineActivity a = c.get();
		JSONObject u = data("user/findUser.do", "loginToken=" + token);
		// Waits for the first load before reading the other fields, which arrive in the same
		// reply.
		await(() -> text(a, R.id.nickname).equals("用户0001"));
		assertEquals(Arrays.asList("¥" + u.getString("money") + "\n余额", u.getInt("gold") + "\n宝币", "签到"),
				Arrays.asList(text(a, R.id.tv_mine_balance), text(a, R.id.tv_mine_corn), text(a, R.id.tv_mine_sign_in)));
		// Signs in through the server, not the screen, so only the refresh on resume can make the
		// tab show it.
		post("gold/addSign.do", "loginToken=" + token);
		c.pause().resume();
		await(() -> text(a, R.id.tv_mine_sign_in).equals("已签到"));
		// A sign-in adds 10 to gold, so the coin count must read the earlier value plus 10.
		assertEquals((u.getInt("gold") + 10) + "\n宝币", text(a, R.id.tv_mine_corn));
		// Switching the logged-in user while the activity stays open shows that the refresh on
		// resume reloads whoever is logged in now.
		loginAs("13800138000"); // the seed's district dealer
		c.pause().resume();
		await(() -> text(a, R.id.tv_mine_distributor).equals("区级经销商"));

		// The four order shortcuts open the same list with type 1 to 4 in this order, which the
		// loop checks as i + 1.
		int[] orders = {R.id.tv_mine_send_goods, R.id.tv_mine_received_goods, R.id.tv_mine_to_evaluate, R.id.tv_mine_refund_return};
		for (int i = 0; i < orders.length; i++) {
			click(a, orders[i]);
			assertEquals("MyOrderActivity " + (i + 1), next(a, "type"));
		}
		click(a, R.id.tv_mine_balance);
		assertEquals("BalanceActivity", next(a, null));
		click(a, R.id.tv_mine_sign_in);
		assertEquals("SignInActivity", next(a, null));
		// Indexed by grid position; the null at index 6 is the tool that starts nothing and only
		// toasts.
		String[] tools = {"PersonalInformationActivity", "MyCollectionActivity", "ShippingAddressActivity", "PartnershipActivity", "MyWalletActivity",
				"CouponsActivity", null, "StoreExperienceActivity", "ServiceGuideActivity", "InviteFriendsActivity", "MyAgentActivity"};
		for (int i = 0; i < tools.length; i++) {
			row(a, R.id.mrv_mine_essential_tool, i).findViewById(R.id.ll_item_mine).performClick();
			// For a null entry the expected value is the toast text, otherwise the name of the
			// started activity.
			assertEquals(tools[i] != null ? tools[i] : "暂未开放!", tools[i] != null ? next(a, null) : ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void settingsClearTheCacheAndTheWebPagesCarryTheToken() throws Exception {
		String token = loginAs("13980000002");
		// 4096 bytes in the cache folder is exactly 4096 / 1024 = 4.0 KB, which the settings
		// screen must show.
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write(new byte[4096]);
		}
		SettingActivity s = open(SettingActivity.class);
		assertEquals("4.0KB", text(s, R.id.tv_setting_cashes));
		click(s, R.id.ll_clear_cashes);
		// After clearing, the size reads zero bytes and the file itself is gone.
		assertEquals("0.0Byte", text(s, R.id.tv_setting_cashes));
		assertFalse(junk.exists());
		click(s, R.id.tv_setting_about_us);
		assertEquals("AboutUsActivity", next(s, null));
		click(s, R.id.tv_setting_feedback);
		assertEquals("FeedbackActivity", next(s, null));

		// Every one of these screens loads a page whose URL ends in ".html?token=" followed by the
		// logged-in token.
		for (Class<? extends Activity> c : Arrays.asList(AboutUsActivity.class, FeedbackActivity.class, BalanceActivity.class,
				BalanceInfoActivity.class, MyWalletActivity.class, CouponsActivity.class, ServiceGuideActivity.class)) {
			Activity p = open(c);
			assertTrue(c.getSimpleName(), shadowOf((WebView) p.findViewById(R.id.wb_webview)).getLastLoadedUrl().endsWith(".html?token=" + token));
			// The balance page also has a title button that opens the balance details screen.
			if (c == BalanceActivity.class) {
				click(p, R.id.tv_title_right);
				assertEquals("BalanceInfoActivity", next(p, null));
			}
		}
	}

	@Test
	public void profileChangesNicknamePhoneAndAvatar() throws Exception {
		String token = loginAs("13980000003");
		PersonalInformationActivity a = open(PersonalInformationActivity.class);
		await(() -> text(a, R.id.tv_pi_phone).equals("13980000003"));
		assertEquals("用户0003", text(a, R.id.tv_pi_nickname));

		click(a, R.id.ll_modify_nickname);
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming with an empty field is refused by a toast before any request is sent.
		d.findViewById(R.id.tv_cn_sure).performClick();
		assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.et_cn_input)).setText(" 小玉 ");
		// The padded input " 小玉 " is shown as "小玉", so the name is trimmed before it is saved and
		// displayed.
		d.findViewById(R.id.tv_cn_sure).performClick();
		await(() -> text(a, R.id.tv_pi_nickname).equals("小玉"));
		// The avatar is shown from the saved URL as it is: the stand-in's picture loads.
		ImageView head = a.findViewById(R.id.civ_pi_head);
		await(() -> {
			// Each poll runs the main looper for 100 ms, so the image loader's delayed delivery
			// can finish within a few polls.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // Picasso delivers its batches after 200 ms
			return head.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
		});

		click(a, R.id.ll_modify_phone);
		Dialog p = ShadowDialog.getLatestDialog();
		p.findViewById(R.id.tv_cn_sure).performClick();
		assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.et_cn_input)).setText("13800138000");
		// An existing user's number is refused by the server, and the screen shows the server's
		// message as a toast.
		p.findViewById(R.id.tv_cn_sure).performClick();
		awaitToast("该手机号已注册");
		click(a, R.id.ll_modify_phone);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_cn_input)).setText("13980000033");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cn_sure).performClick();
		await(() -> text(a, R.id.tv_pi_phone).equals("13980000033"));
		// The server must hold both changes, not just the screen.
		JSONObject u = data("user/showUserDetail.do", "loginToken=" + token);
		assertEquals("小玉 13980000033", u.getString("nickname") + " " + u.getString("phone"));

		click(a, R.id.ll_selectHeadImg);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// The avatar picker is started for a result with the picker's own request code.
		assertEquals(ImageSelectorActivity.class.getName() + " " + ImageSelectorActivity.REQUEST_IMAGE, pick.intent.getComponent().getClassName() + " " + pick.requestCode);
		// The result carries one LocalMedia under "outputList"; the screen uploads the file it
		// points to.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", new LocalMedia(picture("head.png").getPath())));
		await(() -> {
			// The predicate passed to await cannot throw checked exceptions, so the JSON and
			// request errors are rethrown unchecked.
			try {
				// The saved avatar is an uploaded file named u followed by digits with a .png
				// ending under the server's files path.
				return data("user/showUserDetail.do", "loginToken=" + token).getString("headimg").matches(server + "files/u\\d+\\.png");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		click(a, R.id.tv_pi_modify_password);
		pick = shadowOf(a).getNextStartedActivityForResult();
		// Changing the password opens ModifyPWActivity for a result with request code 17.
		assertEquals(ModifyPWActivity.class.getName() + " 17", pick.intent.getComponent().getClassName() + " " + pick.requestCode);
	}

	/** A user without an avatar (an empty headimg) sees the profile and changes the nickname. */
	@Test
	public void profileOfAUserWithoutAnAvatarShowsAndChangesTheNickname() throws Exception {
		loginAs("13980000010");
		// Clears the stored avatar on the server side before the screen loads, so the profile is
		// drawn with an empty headimg.
		stub.store.userByPhone("13980000010").headimg = "";
		PersonalInformationActivity a = open(PersonalInformationActivity.class);
		await(() -> text(a, R.id.tv_pi_phone).equals("13980000010"));
		click(a, R.id.ll_modify_nickname);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_cn_input)).setText("小玉");
		d.findViewById(R.id.tv_cn_sure).performClick();
		await(() -> text(a, R.id.tv_pi_nickname).equals("小玉"));
	}

	@Test
	public void collectionListsOpensAndDeletesSelectedOrAll() throws Exception {
		String token = loginAs("13980000004");
		// Collects goods 1 and 4 through the server, so the list starts with two rows.
		for (String gid : new String[]{"1", "4"}) post("usercollectionGood/collectionGood.do", "loginToken=" + token + "&gid=" + gid);
		MyCollectionActivity a = open(MyCollectionActivity.class);
		View first = row(a, R.id.rv_mc_list, 0);
		assertEquals(2, count(a, R.id.rv_mc_list));
		assertEquals("冰种翡翠手镯 价格：¥3280.00 保证金：¥3280.00 共享金：¥15.00/天", text(first, R.id.tv_mc_good_name) + " " + text(first, R.id.tv_mc_good_price)
				+ " " + text(first, R.id.tv_mc_good_deposit) + " " + text(first, R.id.tv_mc_good_share));
		// Tapping a row opens goods details with the row's gid, which is 1 for the first row.
		first.findViewById(R.id.ll_item_mc).performClick();
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName() + " 1", details.getComponent().getClassName() + " " + details.getStringExtra("gid"));

		// The title's right button switches the list into edit mode, which shows the delete bar.
		click(a, R.id.tv_title_right);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_mc_edit).getVisibility());
		// Deleting with nothing ticked is refused with a toast and removes nothing.
		click(a, R.id.tv_mc_del);
		assertEquals("请选择商品!", ShadowToast.getTextOfLatestToast());
		// Ticks only the second row (goods 4), so the one row left after deleting is goods 1.
		row(a, R.id.rv_mc_list, 1).findViewById(R.id.cb_mc_good_select).performClick();
		click(a, R.id.tv_mc_del);
		await(() -> count(a, R.id.rv_mc_list) == 1);
		assertEquals("冰种翡翠手镯", text(row(a, R.id.rv_mc_list, 0), R.id.tv_mc_good_name));
		// Select-all followed by delete empties the list, and the server's collection is empty as
		// well.
		click(a, R.id.cb_mc_select_all);
		click(a, R.id.tv_mc_del);
		awaitToast("暂无收藏!");
		assertEquals(0, count(a, R.id.rv_mc_list));
		assertEquals(0, new JSONObject(post("usercollectionGood/findCollectionInfo.do", "loginToken=" + token)).getJSONArray("data").length());
	}

	@Test
	public void signInMarksTodayOnceAndASecondIsRefused() throws Exception {
		String token = loginAs("13980000005");
		// The gold before signing in, used at the end to check that only one award was given.
		int gold = data("user/findUser.do", "loginToken=" + token).getInt("gold");
		SignInActivity a = open(SignInActivity.class);
		Calendar now = Calendar.getInstance();
		// Calendar months start at 0, hence the + 1 in the header's month.
		assertEquals(now.get(Calendar.YEAR) + " 年 " + (now.get(Calendar.MONTH) + 1) + " 月", text(a, R.id.tv_si_date));
		await(() -> text(a, R.id.tv_si_sign).equals("未签到"));
		assertEquals("已经连续签到0天", text(a, R.id.tv_si_continuous_sign_in));
		click(a, R.id.tv_si_sign);
		await(() -> text(a, R.id.tv_si_sign).equals("已签到"));
		assertEquals("签到成功，获得10宝币", ShadowToast.getTextOfLatestToast());
		assertEquals("已经连续签到1天", text(a, R.id.tv_si_continuous_sign_in));
		// signRecords is private, so reflection reads it. It must hold only today's date in
		// yyyy-MM-dd form.
		Field f = ZWSignCalendarView.class.getDeclaredField("signRecords");
		f.setAccessible(true);
		assertEquals(Collections.singleton(new SimpleDateFormat("yyyy-MM-dd").format(new Date())), f.get(a.findViewById(R.id.zwcv)));

		// A second sign-in the same day is refused, and gold stays at the earlier value plus 10.
		click(a, R.id.tv_si_sign);
		awaitToast("今天已经签到过了");
		assertEquals(gold + 10, data("user/findUser.do", "loginToken=" + token).getInt("gold"));
	}

	@Test
	public void inviteShowsTheJoinCodeAndItsQrAndShares() throws Exception {
		String code = joinCode(loginAs("13980000006"));
		InviteFriendsActivity a = open(InviteFriendsActivity.class);
		await(() -> text(a, R.id.tv_if_invite_code).equals("我的邀请码：" + code));
		// The QR image is read back from the ImageView's bitmap and decoded with ZXing to check
		// what it encodes.
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_if_code)).getDrawable()).getBitmap();
		int w = qr.getWidth(), h = qr.getHeight();
		int[] px = new int[w * h];
		qr.getPixels(px, 0, w, 0, 0, w, h);
		// The encoded text is a registration link that ends with id= and the user's join code.
		assertEquals("http://www.jewelry-app.example/reg.html?id=" + code,
				new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());

		click(a, R.id.fb_if_submit);
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.tv_btn_qq).performClick();
		assertEquals("暂未开放!", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts lets the next line show that the second share button produces no
		// toast at all.
		ShadowToast.reset();
		share.findViewById(R.id.tv_btn_wx).performClick(); // to the WeChat SDK, which finds no WeChat here
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void agentsListOneAndTwoLevelsDownAndBecomingADealerOpensItsPayment() throws Exception {
		String code = joinCode(loginAs("13980000007"));
		// b is registered under the logged-in user and c under b, giving one agent one level down
		// and one two levels down.
		String b = register("13980000017", code), c = register("13980000027", joinCode(b));
		for (String t : new String[]{b, c}) { // each cancels a provincial dealer fee order, then pays the 980.00 district fee from its balance
			post("order/cancleOrder.do", "loginToken=" + t + "&ordernumber=" + data("user/distributor.do", "token=" + t + "&type=3").getString("ordernumber"));
			String n = data("user/distributor.do", "token=" + t + "&type=1").getString("ordernumber");
			post("order/payOrder.do", "loginToken=" + t + "&payType=3&ordernumber=" + n);
		}
		// After paying the district fee, b's record shows Agent_level 1.
		assertEquals(1, data("user/findUser.do", "loginToken=" + b).getInt("Agent_level"));
		MyAgentActivity a = open(MyAgentActivity.class);
		settle();
		// ¥147.00 is the ¥98.00 earned from b plus the ¥49.00 earned from c.
		assertEquals("¥147.00 ¥98.00 ¥49.00", text(a, R.id.tv_ma_total_revenue) + " " + text(a, R.id.tv_ma_second_price) + " " + text(a, R.id.tv_ma_third_price));
		// The first button lists type "2" (b's level) and the second type "3" (c's level), both
		// under the user's own join code.
		int[] levels = {R.id.ll_ma_secondary_agent, R.id.ll_ma_triple_agent};
		for (int i = 0; i < 2; i++) {
			click(a, levels[i]);
			Intent list = shadowOf(a).getNextStartedActivity();
			assertEquals((i + 2) + " " + code, list.getStringExtra("type") + " " + list.getStringExtra("joinCode"));
			CheckAgentActivity agents = open(CheckAgentActivity.class, list);
			View r = row(agents, R.id.swipe_target, 0);
			assertEquals(1, count(agents, R.id.swipe_target));
			assertEquals(i == 0 ? "用户0017 ¥98.00" : "用户0027 ¥49.00", text(r, R.id.tv_ca_name) + " " + text(r, R.id.tv_ca_earnings));
		}
		// c has no one under it, so listing its level below gives the empty toast.
		open(CheckAgentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CheckAgentActivity.class).putExtra("type", "2").putExtra("joinCode", joinCode(c)));
		awaitToast("暂无代理!");

		click(a, R.id.tv_agent_dealers);
		// Choosing the city level in the dealer dialog leads to the payment dialog for that fee.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_agent_city).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof DialogPaymentDetails);
		// The total is read from the window's decor view, which holds the payment dialog's
		// content.
		assertEquals("2980.00元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dpd_total));
	}

	/** Opens a region picker, checks its choices and picks one. */
	static void pick(Activity a, int id, List<String> choices, String choice) {
		click(a, id);
		// A progress dialog is shown while the choices load, so this waits until a different
		// dialog is showing.
		await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The choices sit in a NumberPicker that is the alert's custom view, and its displayed
		// values are the region names.
		NumberPicker p = (NumberPicker) shadowOf(d).getView();
		assertEquals(choices, Arrays.asList(p.getDisplayedValues()));
		// The picker's value is the index of the choice in the displayed list, for example 1 for
		// "广州市" in ["深圳市", "广州市"].
		p.setValue(choices.indexOf(choice));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the looper lets the work posted by the button click finish before the field is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals(choice, text(a, id));
	}

	@Test
	public void partnershipChecksTheFormPicksRegionsUploadsTwoPhotosAndSubmits() throws Exception {
		loginAs("13980000008");
		PartnershipActivity a = open(PartnershipActivity.class);
		// Each row gives the toast that submit must show, then the field to fill and its value.
		// Submit reports the first failing check, so the rows must keep this order.
		Object[][] steps = {{"请输入门店名称", R.id.organName, "玉润坊加盟店"}, {"请输入门店代表人", R.id.name, "张三"},
				{"请输入身份证号", R.id.idcard, "440301199001011234"}, {"请输入手机号", R.id.phone, "12345"},
				{"请输入正确的手机号!", R.id.phone, "13980000008"}, {"请输入微信号", R.id.wxNumber, "zhangsan"}};
		for (Object[] s : steps) {
			click(a, R.id.btn_pa_submit);
			assertEquals(s[0], ShadowToast.getTextOfLatestToast());
			type(a, (Integer) s[1], (String) s[2]);
		}
		click(a, R.id.btn_pa_submit);
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(a, R.id.tv_pa_city);
		// Tapping the city before a province is chosen gives the same province toast and opens no
		// picker.
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.tv_pa_province, Arrays.asList("广东省", "北京市", "浙江省"), "广东省");
		// The city choices depend on the province just picked.
		pick(a, R.id.tv_pa_city, Arrays.asList("深圳市", "广州市"), "广州市");
		click(a, R.id.btn_pa_submit);
		assertEquals("请选择县/区", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.tv_pa_district, Arrays.asList("天河区", "越秀区"), "天河区");
		pick(a, R.id.tv_pa_street, Arrays.asList("石牌街道"), "石牌街道");
		click(a, R.id.btn_pa_submit);
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

		click(a, R.id.yyzz); // 营业执照 from the album
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_xiangce).performClick();
		ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", new LocalMedia(picture("licence.png").getPath())));
		// Waits for the upload that starts once the picture comes back.
		settle();
		click(a, R.id.btn_pa_submit);
		// Submitting with one of the two photos still gives the picture toast.
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

		click(a, R.id.mtzp); // 门头照片 with the camera
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_paizhao).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// The camera choice goes through the image selector, which the test runs so that the
		// selector starts the capture itself.
		ImageSelectorActivity selector = open(ImageSelectorActivity.class, camera.intent);
		ShadowActivity.IntentForResult shot = shadowOf(selector).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The capture intent names the output file in EXTRA_OUTPUT, and the selector reads the
		// photo from there.
		File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Puts a real PNG where the camera would have written it.
		assertTrue(picture("shop.png").renameTo(photo));
		// A capture result carries no data; the selector only needs RESULT_OK.
		shadowOf(selector).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// The selector's own result is passed on to the partnership screen, as if the selector had
		// finished.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		settle();
		click(a, R.id.btn_pa_submit);
		awaitToast("成功提交申请！");
		assertTrue(a.isFinishing());
	}

	/** The page's alerts: a plain message is shown, a store's place opens the map app's navigation. */
	@Test
	public void storesListOpensTheStoresPage() throws Exception {
		String token = loginAs("13980000009");
		StoreExperienceActivity a = open(StoreExperienceActivity.class);
		View first = row(a, R.id.rv_store_list, 0);
		// The list shows three stores; the first row's name, address and phone follow.
		assertEquals(3, count(a, R.id.rv_store_list));
		assertEquals("共享珠宝宝安体验店 广东省深圳市宝安区新安街道宝安大道100号 0755-27000001",
				text(first, R.id.tv_store_name) + " " + text(first, R.id.tv_store_address) + " " + text(first, R.id.tv_store_phone));
		first.findViewById(R.id.ll_item_store).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// Tapping a store passes its id as a String extra.
		assertEquals("1", i.getStringExtra("id"));
		StoreDetailsActivity d = open(StoreDetailsActivity.class, i);
		// The details page URL carries both the store id and the user's token.
		assertEquals("https://api.store.example/h5/index.html?id=1&token=" + token, shadowOf((WebView) d.findViewById(R.id.wb_found)).getLastLoadedUrl());
		WebChromeClient page = shadowOf((WebView) d.findViewById(R.id.wb_found)).getWebChromeClient();
		// Registering the map app's package makes the screen treat navigation as available.
		shadowOf(d.getPackageManager()).addPackage("com.autonavi.minimap");   // the map app
		// Page alerts go through onJsAlert. A JsResult with a no-op receiver stands in for the
		// page's side, since only the app's reaction is checked.
		page.onJsAlert(null, null, "暂无位置信息", new JsResult(r -> { }));
		assertEquals("暂无位置信息", ShadowToast.getTextOfLatestToast());
		// The text "113.88-22.55" is split at the dash: longitude first and latitude second, which
		// appear as lat=22.55 and lon=113.88 in the started URI.
		page.onJsAlert(null, null, "113.88-22.55", new JsResult(r -> { }));   // the store's place, lon-lat
		assertEquals("androidamap://navi?sourceApplication=amap&lat=22.55&lon=113.88&dev=1&style=2", shadowOf(d).getNextStartedActivity().getDataString());
	}
}
