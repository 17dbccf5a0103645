/*
 * Robolectric tests that drive the login, register, password reset, logout, scan and WeChat
 * screens. They check toasts, focus, visibility and started activities, then check what the server
 * reports. Small helpers open LoginRegActivity, type into fields, read visibility, fetch an SMS
 * code once the button's countdown begins, take the next started activity and log in over HTTP.
 * click, text, await, awaitToast, get, post and loginAs come from AppTest. Each test that works
 * with an account uses its own phone number.
 */
package lorlania.com.sharejade;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.zxing.activity.CaptureActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import lorlania.com.sharejade.base.DataUrl;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.mine.ModifyPWActivity;
import lorlania.com.sharejade.mine.SettingActivity;
import lorlania.com.sharejade.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in (password / SMS code / WeChat), forgot password, log out, GetData's rules, scan, WeChat/QQ. */
public class AccountTest extends AppTest {
	/**
	 * setup() runs create, start, resume and visible, so the views are laid out and their click
	 * listeners are set.
	 */
	static LoginRegActivity open() {
		return Robolectric.buildActivity(LoginRegActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginRegActivity.class)).setup().get();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a 获取验证码 button, waits for its countdown and returns the code the stand-in sent. */
	static String smsCode(Activity a, int button, String phone) throws Exception {
		click(a, button);
		// The code is fetched only after the button shows its countdown, that is, after the app
		// has reacted to the send.
		await(() -> text(a, button).endsWith("s"));
		return new JSONObject(get("sms?phone=" + phone)).getString("code");
	}

	static String started(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// intent or null.
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	static String loginReply(String phone, String password) throws Exception {
		return new JSONObject(post("user/login.do", "phone=" + phone + "&type=1&password=" + password)).getString("info");
	}

	static View byText(View v, String text) {
		// Depth-first search by exact text, used where the test finds a view by its label.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void registerWithSmsCodeThenShowsLoginWithThePhone() throws Exception {
		LoginRegActivity a = open();
		click(a, R.id.tv_login_reg);
		// Tapping tv_login_reg shows the register form and the scan icon and hides the login form.
		assertTrue(shown(a, R.id.ll_login_reg) && shown(a, R.id.iv_scanning_code) && !shown(a, R.id.ll_login_login));
		type(a, R.id.et_reg_phone, "13910000001");
		String code = smsCode(a, R.id.btn_reg_code, "13910000001");
		// Shows 59s or 60s depending on whether a tick has passed, and the button stays
		// unclickable while it counts down.
		assertTrue(text(a, R.id.btn_reg_code).matches("(59|60)s") && !a.findViewById(R.id.btn_reg_code).isClickable());
		// Advancing the main looper by a minute lets the countdown run out and restores the
		// button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue("获取验证码".equals(text(a, R.id.btn_reg_code)) && a.findViewById(R.id.btn_reg_code).isClickable());
		type(a, R.id.et_reg_code, code);
		type(a, R.id.et_reg_password, "123456");
		// With this box checked, the invite code becomes a required field.
		click(a, R.id.chk_invite_code);
		type(a, R.id.et_reg_invite_code, "100001");
		click(a, R.id.fb_login_reg);
		awaitToast("注册成功");
		assertEquals("13910000001", text(a, R.id.et_login_phone));
		// The three texts are joined so that one assert checks all three register fields were
		// cleared.
		assertEquals("", text(a, R.id.et_reg_phone) + text(a, R.id.et_reg_code) + text(a, R.id.et_reg_password));
		assertTrue(shown(a, R.id.ll_login_login) && shown(a, R.id.ll_login_password) && !shown(a, R.id.ll_login_reg));
		// Confirms against the server that the new account accepts the chosen password.
		assertEquals("登录成功", loginReply("13910000001", "123456"));
	}

	@Test
	public void registerRefusesEmptyFieldsInOrderAndTheServersRefusals() throws Exception {
		loginAs("13910000002");
		LoginRegActivity a = open();
		click(a, R.id.tv_login_reg);
		// Each pair holds the toast expected for the first empty field and the value then typed
		// into it, so the loop checks the order phone, code, password and that focus moves to the
		// failing field.
		String[][] steps = {{"请输入要注册的手机号！", "13910000003"}, {"请输入短信验证码！", "1"}, {"请设置登录密码！", "123456"}};
		int[] fields = {R.id.et_reg_phone, R.id.et_reg_code, R.id.et_reg_password};
		for (int i = 0; i < fields.length; i++) {
			click(a, R.id.fb_login_reg);
			assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
			assertTrue(a.findViewById(fields[i]).hasFocus());
			type(a, fields[i], steps[i][1]);
		}
		click(a, R.id.chk_invite_code);
		click(a, R.id.fb_login_reg);
		assertEquals("请输入合作码！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.et_reg_invite_code).hasFocus());
		type(a, R.id.et_reg_invite_code, "999999");
		String code = smsCode(a, R.id.btn_reg_code, "13910000003");
		// A valid code with an extra digit added is wrong, and the server rejects it before it
		// looks at the unknown invite code 999999.
		type(a, R.id.et_reg_code, code + "0");
		click(a, R.id.fb_login_reg);
		awaitToast("验证码错误");
		type(a, R.id.et_reg_code, code);
		click(a, R.id.fb_login_reg);
		awaitToast("合作码不存在");
		type(a, R.id.et_reg_phone, "13910000002");
		// The register button is still counting down from the earlier send, so the code for the
		// already registered number is requested by posting to sendSMS directly.
		post("user/sendSMS.do", "phone=13910000002&type=1");
		type(a, R.id.et_reg_code, new JSONObject(get("sms?phone=13910000002")).getString("code"));
		click(a, R.id.fb_login_reg);
		// loginAs registered this number above, so with a valid code the server still refuses it,
		// and the form stays on register.
		awaitToast("该手机号已注册");
		assertTrue(shown(a, R.id.ll_login_reg));
	}

	@Test
	public void passwordLoginSavesTokenAndOpensMain() throws Exception {
		// loginAs returns the token from its own login, kept here to show that the app's login
		// stores a new one.
		String old = loginAs("13910000004");
		LoginRegActivity a = open();
		type(a, R.id.et_login_phone, "13910000004");
		type(a, R.id.et_login_password, "wrong");
		click(a, R.id.fb_login);
		awaitToast("密码错误");
		// A refused login starts no activity.
		assertNull(started(a));
		type(a, R.id.et_login_password, "123456");
		click(a, R.id.fb_login);
		awaitToast("登录成功");
		AQuery aq = new AQuery(RuntimeEnvironment.getApplication());
		// The new login's token differs from the old one, and the phone is saved alongside it.
		assertNotEquals(old, aq.getString("token"));
		assertFalse(aq.getString("token").isEmpty());
		assertEquals("13910000004", aq.getString("phone"));
		assertEquals(MainActivity.class.getName(), started(a));
		// LoginRegActivity finishes once it has started MainActivity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void smsCodeLogin() throws Exception {
		loginAs("13910000005");
		LoginRegActivity a = open();
		// The switch shows the code field in place of the password field, and its label offers the
		// way back.
		click(a, R.id.tv_login_switch);
		assertEquals("切换密码登录", text(a, R.id.tv_login_switch));
		assertTrue(shown(a, R.id.ll_login_code) && !shown(a, R.id.ll_login_password));
		type(a, R.id.et_login_phone, "13910000005");
		type(a, R.id.et_login_code, smsCode(a, R.id.btn_login_code, "13910000005"));
		click(a, R.id.fb_login);
		awaitToast("登录成功");
		assertEquals(MainActivity.class.getName(), started(a));
	}

	@Test
	public void forgotPasswordSetsANewOne() throws Exception {
		loginAs("13910000006");
		LoginRegActivity a = open();
		click(a, R.id.tv_login_mpw);
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		// 17 is the request code LoginRegActivity uses for ModifyPWActivity, and the reset page is
		// built from the exact intent it started.
		assertEquals(17, req.requestCode);
		ModifyPWActivity m = Robolectric.buildActivity(ModifyPWActivity.class, req.intent).setup().get();
		click(m, R.id.fb_mpw_sure);
		assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
		type(m, R.id.et_mpw_phone, "13910000006");
		String code = smsCode(m, R.id.btn_mpw_code, "13910000006");
		// The send succeeded, as this toast shows.
		assertEquals("获取验证码成功！", ShadowToast.getTextOfLatestToast());
		type(m, R.id.et_mpw_code, code);
		type(m, R.id.et_mpw_new_password, "654321");
		click(m, R.id.fb_mpw_sure);
		awaitToast("修改成功！");
		assertTrue(m.isFinishing());
		// The reset page returns RESULT_OK and closes; after that the server accepts only the new
		// password.
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		assertEquals("登录成功", loginReply("13910000006", "654321"));
		assertEquals("密码错误", loginReply("13910000006", "123456"));
	}

	@Test
	public void logoutClearsTheTokenAndOpensLogin() throws Exception {
		loginAs("13910000007");
		MainActivity main = MainActivityTest.launch();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
		// Log out is found by its label, then confirmed in the dialog it opens.
		byText(s.getWindow().getDecorView(), "退出登录").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		byText(d.getWindow().getDecorView(), "确定").performClick();
		assertEquals("", new AQuery(RuntimeEnvironment.getApplication()).getString("token"));
		// Logging out empties the token, finishes both the setting page and the main page behind
		// it, and starts login.
		assertTrue(main.isFinishing() && s.isFinishing());
		assertEquals(LoginRegActivity.class.getName(), started(s));
		MainActivity again = MainActivityTest.launch();
		// Without a token, tapping this tab in a new MainActivity sends the user to login.
		click(again, R.id.tb_chest_tb);
		assertEquals(LoginRegActivity.class.getName(), started(again));
	}

	@Test
	public void getDataSendsAnUnknownTokenToLoginAndToastsAFailedRequest() throws Exception {
		LoginRegActivity a = open();
		// An array so the anonymous callback can set it; it must stay false because neither reply
		// reaches the caller's callback.
		boolean[] called = {false};
		GetData.CallBackJSON cb = new GetData.CallBackJSON() {
			public void succeed(JSONObject o) { called[0] = true; }
			public void failed(JSONObject o) { called[0] = true; }
		};
		HashMap<String, Object> params = new HashMap<>();
		params.put("loginToken", "unknown");
		GetData getData = new GetData(new AQuery(a), a);
		// An unknown token makes GetData show the expiry toast and start login instead of calling
		// back.
		getData.getData(params, null, DataUrl.sendSMS(), cb);
		awaitToast("登录已失效，请重新登录");
		assertEquals(LoginRegActivity.class.getName(), started(a));
		// Nothing answers on port 1 of localhost, and GetData reports that with the 服务器异常！ toast.
		getData.getData(params, null, "http://127.0.0.1:1/jewel/user/sendSMS.do", cb);
		awaitToast("服务器异常！");
		assertFalse(called[0]);
	}

	@Test
	public void scanFillsTheInviteCode() {
		// Granting the camera first lets the scan icon start CaptureActivity directly.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		LoginRegActivity a = open();
		click(a, R.id.tv_login_reg);
		click(a, R.id.iv_scanning_code);
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), req.intent.getComponent().getClassName());
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, req.intent).setup().get();
		// The capture screen's first content child holds the text field and the submit button used
		// below.
		ViewGroup form = (ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("http://www.jewelry-app.example/reg.html?id=100001");
		form.getChildAt(1).performClick();
		// Passes the scanner's result back by hand, and LoginRegActivity takes the id parameter
		// from the scanned link as the invite code.
		shadowOf(a).receiveResult(req.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("100001", text(a, R.id.et_reg_invite_code));
	}

	/** WeChat's reply after the user agrees, as the WeChat app hands it to WXEntryActivity. */
	static Intent weChatReply(String code) {
		// A successful SendAuth reply that carries the given code.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = code;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		// The extras copy a WeChat message: token, content, SDK level, sending package, command
		// type, and a checksum over content, level and package computed with the SDK's own
		// routine.
		return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
				.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
				.putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
				.putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
	}

	@Test
	public void weChatLoginSavesTheServersTokenOpensMainAndKeepsOneUser() throws Exception {
		String[] users = new String[2];
		for (int i = 0; i < 2; i++) {
			WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, weChatReply("wx-code-7")).setup().get();
			// peekNextStartedActivity leaves the intent in place, so started() below can still
			// take it.
			await(() -> shadowOf(wx).peekNextStartedActivity() != null);
			assertEquals(MainActivity.class.getName(), started(wx));
			String token = new AQuery(RuntimeEnvironment.getApplication()).getString("token");
			// The token saved by the WeChat login is used to ask the server which user it belongs
			// to.
			users[i] = new JSONObject(post("user/showUserDetail.do", "loginToken=" + token)).getJSONObject("data").toString();
		}
		// Two logins with the same WeChat code give the same user, so the second login creates no
		// new account.
		assertEquals(users[0], users[1]);
		// A new WeChat user gets a nickname starting with 微信用户, and the assert message prints the
		// user data on failure.
		assertTrue(users[0], new JSONObject(users[0]).getString("nickname").startsWith("微信用户"));
	}

	@Test
	public void weChatAndQqButtons() {
		LoginRegActivity a = open();
		click(a, R.id.iv_login_wechat);
		// The WeChat app is not installed under Robolectric, so this login stops at a toast, and
		// QQ login is not offered yet.
		assertEquals("您未安装微信!", ShadowToast.getTextOfLatestToast());
		click(a, R.id.iv_login_qq);
		assertEquals("功能尚未开放！", ShadowToast.getTextOfLatestToast());
	}
}
