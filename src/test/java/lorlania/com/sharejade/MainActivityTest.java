/*
 * Checks MainActivity as the host of the tab screens: its start from the launcher intent, the home
 * tab and its server data, tabs that need a token and the double back press that leaves. launch
 * and currentTab are shared with BrowseTest, and currentTab reads the screen embedded by the
 * host's LocalActivityManager.
 */
package lorlania.com.sharejade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import lorlania.com.sharejade.base.AppContext;
import lorlania.com.sharejade.index.IndexActivity;
import lorlania.com.sharejade.mine.MineActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

	/** Starts the app as a phone's launcher does. */
	static MainActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent must name MainActivity, so the manifest's launcher entry is checked
		// before building.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	static Activity currentTab(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void startShowsTheHomeTabWithTheServersData() throws Exception {
		MainActivity main = launch();
		assertNotNull(AppContext.iwxapi);
		Activity index = currentTab(main);
		assertTrue(index instanceof IndexActivity);
		// The expected home text is fetched from findHome.do directly, so the check follows
		// whatever the server's store holds.
		String content = new JSONObject(post("goods/findHome.do", "")).getJSONObject("data").getString("content");
		await(() -> content.equals(text(index, R.id.tv_index_content)));
	}

	@Test
	public void tabsThatNeedATokenSendToLoginWithoutOne() throws Exception {
		MainActivity main = launch();
		click(main, R.id.tb_chest_tb);
		assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginRegActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A refused tab leaves the home screen current and its tab button still selected.
		assertTrue(currentTab(main) instanceof IndexActivity);
		assertTrue(main.findViewById(R.id.tb_index_tb).isSelected());
	}

	@Test
	public void tabsSwitchWithAToken() throws Exception {
		loginAs("13900000001");
		MainActivity main = launch();
		click(main, R.id.tb_my_tb);
		assertTrue(currentTab(main) instanceof MineActivity);
		assertTrue(main.findViewById(R.id.tb_my_tb).isSelected());
		assertFalse(main.findViewById(R.id.tb_index_tb).isSelected());
		main.setTab(R.id.tb_index_tb);
		assertTrue(currentTab(main) instanceof IndexActivity);
	}

	@Test
	public void secondBackWithinTwoSecondsLeaves() throws Exception {
		MainActivity main = launch();
		// The first back press only toasts; a second press straight after moves the task to the
		// back.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(main).isTaskMovedToBack());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}
}
