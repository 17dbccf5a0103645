package lorlania.com.sharejade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the screen tests: one server stand-in for the whole JVM, which the app (and its WeChat login) is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static String server;
	/** The stand-in this JVM started (null when sharejade.server names a running one): tests may shape its store. */
	protected static StubServer stub;

	@BeforeClass
	public static void startServer() throws Exception {
		server = System.getProperty("sharejade.server");
		if (server == null) {
			stub = StubServer.start(0);
			server = "http://127.0.0.1:" + stub.port() + "/";
			System.setProperty("sharejade.server", server);
			System.setProperty("sharejade.wechat", server);
		}
	}

	/** Registers a user with the stand-in (its SMS outbox gives the code) and keeps its token as login does. */
	protected static String loginAs(String phone) throws Exception {
		post("user/sendSMS.do", "phone=" + phone + "&type=1");
		String code = new JSONObject(get("sms?phone=" + phone)).getString("code");
		post("user/regist.do", "phone=" + phone + "&code=" + code + "&password=123456&joinCode=");
		String token = new JSONObject(post("user/login.do", "phone=" + phone + "&type=1&password=123456"))
				.getJSONObject("data").getString("token");
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("aquery", Context.MODE_PRIVATE).edit().putString("token", token).commit();
		return token;
	}

	protected static String post(String endpoint, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server + "jewel/" + endpoint).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return read(c.getInputStream());
	}

	/** Idles the main looper until the condition holds (the server's replies arrive on it). */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** No request's progress dialog still shows: every reply has arrived. */
	protected static boolean loaded() {
		return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
	}

	/** Row pos of a list, once it is laid out: the holder found, as a later layout may drop it again. */
	protected static View row(RecyclerView list, int pos) {
		RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
		await(() -> (holder[0] = list.findViewHolderForAdapterPosition(pos)) != null);
		return holder[0].itemView;
	}

	/** Row pos of the activity's list, once the list is there and laid out. */
	protected static View row(Activity a, int list, int pos) {
		await(() -> a.findViewById(list) != null);
		return row((RecyclerView) a.findViewById(list), pos);
	}

	/** How many rows the activity's list holds. */
	protected static int count(Activity a, int list) {
		return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
	}

	/** Waits for a toast with that text. */
	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A GET to the stand-in, e.g. the SMS outbox. */
	protected static String get(String path) throws Exception {
		return read(new URL(server + path).openStream());
	}

	private static String read(InputStream stream) throws Exception {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
			StringBuilder sb = new StringBuilder();
			for (String line; (line = in.readLine()) != null; ) sb.append(line);
			return sb.toString();
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}
}
