/*
 * Drives the browsing screens against the server AppTest points the app at, checking which screen
 * each tap starts, the extras it carries and the toasts shown. Screens are built with Robolectric,
 * and every wait goes through await or row, which idle the main looper until the server's replies
 * have been applied. Starts are read with getNextStartedActivity, which consumes one started
 * intent per call, so the started checks must follow the order of the taps. Several tests change
 * the shared StubServer store and restore it in a finally block, because the server and its store
 * are kept for the whole JVM; loginAs must run before a screen is built for that screen to see the
 * token.
 */
package lorlania.com.sharejade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import lorlania.com.sharejade.classification.ClassificationActivity;
import lorlania.com.sharejade.dialog.DialogAddChest;
import lorlania.com.sharejade.dialog.DialogBuy;
import lorlania.com.sharejade.dialog.DialogGoodShare;
import lorlania.com.sharejade.found.FoundActivity;
import lorlania.com.sharejade.index.GoodsDetailsActivity;
import lorlania.com.sharejade.index.IndexActivity;
import lorlania.com.sharejade.index.LuckyDrawActivity;
import lorlania.com.sharejade.index.PartnershipActivity;
import lorlania.com.sharejade.index.SearchActivity;
import lorlania.com.sharejade.index.SearchResultActivity;
import lorlania.com.sharejade.index.ZoneActivity;
import lorlania.com.sharejade.mine.AllCommentsActivity;
import lorlania.com.sharejade.mine.CouponsActivity;
import lorlania.com.sharejade.mine.InviteFriendsActivity;
import lorlania.com.sharejade.mine.MineActivity;
import lorlania.com.sharejade.mine.MyAgentActivity;
import lorlania.com.sharejade.mine.ServiceGuideActivity;
import lorlania.com.sharejade.mine.StoreExperienceActivity;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browsing jobs: home tab, search, results, zones, category tab, goods details, found, lucky draw, scans. */
public class BrowseTest extends AppTest {

	/** The screen started last, checked by class; its intent. */
	static Intent started(Activity a, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so the next call sees the start
		// after this one; if nothing was started, i is null and the component lookup throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	static void tile(Activity index, int pos) {
		// The click goes to the item_ll_item view inside the row, not to the row itself, and row
		// first waits until the home grid has laid that position out.
		row(index, R.id.mrv_index_classification, pos).findViewById(R.id.item_ll_item).performClick();
	}

	@Test
	public void homeTabWithoutATokenOpensItsPublicScreensAndSendsTheRestToLogin() throws Exception {
		MainActivity main = MainActivityTest.launch();
		Activity index = MainActivityTest.currentTab(main);
		// A view with the literal id 3 only exists once the home data has been built into the
		// screen, so the test waits for it; its tap must carry gid "3".
		await(() -> index.findViewById(3) != null);
		index.findViewById(3).performClick();
		assertEquals("3", started(main, GoodsDetailsActivity.class).getStringExtra("gid"));
		// The dialog holding iv_activities_img appears only after the home reply arrives; without
		// a token its image leads to the login toast and a LoginRegActivity start.
		await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_activities_img).performClick();
		assertEquals("请登录！", ShadowToast.getTextOfLatestToast());
		started(main, LoginRegActivity.class);
		// Tiles 2 to 7 all need a token; tile 3 shows a different toast from the rest, yet each
		// tap still starts LoginRegActivity, which started consumes on every pass.
		for (int pos : new int[]{2, 3, 4, 5, 6, 7}) {
			tile(index, pos);
			assertEquals(pos == 3 ? "您还不是会员，请先注册成为会员！" : "请登录！", ShadowToast.getTextOfLatestToast());
			started(main, LoginRegActivity.class);
		}
		// Tile 1 needs no token and opens StoreExperienceActivity directly.
		tile(index, 1);
		started(main, StoreExperienceActivity.class);
		int[] zones = {R.id.tv_index_new_guy, R.id.tv_index_new_month, R.id.tv_index_recommendation, R.id.tv_index_master_section};
		// Each zone label passes type "special", the number z + 1 and its own label text as name;
		// for z = 0 the joined extras must read "special1" followed by the text of
		// tv_index_new_guy.
		for (int z = 0; z < 4; z++) {
			click(index, zones[z]);
			Intent i = started(main, ZoneActivity.class);
			assertEquals("special" + (z + 1) + text(index, zones[z]), i.getStringExtra("type") + i.getStringExtra("special") + i.getStringExtra("name"));
		}
		// The style and scenario rows take their id and name from the server store: style row 0
		// must give id 51, scenario row 1 id 72.
		row(index, R.id.mrv_index_jewelry_style, 0).performClick();
		Intent style = started(main, ZoneActivity.class);
		assertEquals("51手镯", style.getStringExtra("id") + style.getStringExtra("name"));
		row(index, R.id.mrv_index_jewelry_scenario, 1).performClick();
		Intent scene = started(main, ZoneActivity.class);
		assertEquals("72婚嫁", scene.getStringExtra("id") + scene.getStringExtra("name"));
		// Tile 0 starts no activity; it switches the host's current tab to the category screen.
		tile(index, 0);
		assertTrue(MainActivityTest.currentTab(main) instanceof ClassificationActivity);
	}

	@Test
	public void homeTabWithATokenOpensItsTiles() throws Exception {
		loginAs("13920000001");
		MainActivity main = MainActivityTest.launch();
		Activity index = MainActivityTest.currentTab(main);
		await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_activities_img).performClick();
		// With a token the same dialog image opens LuckyDrawActivity with the server base plus the
		// lucky page path as its url extra.
		assertEquals(server + "jewelry/view/lucky.html", started(main, LuckyDrawActivity.class).getStringExtra("url"));
		// screens is indexed by pos - 2, so pos 2 maps to PartnershipActivity and pos 6 to
		// ServiceGuideActivity; the null at index 1 is never read because pos 3 only shows a toast
		// for a logged-in member.
		Class<?>[] screens = {PartnershipActivity.class, null, InviteFriendsActivity.class, CouponsActivity.class, ServiceGuideActivity.class};
		for (int pos = 2; pos < 7; pos++) {
			tile(index, pos);
			if (pos == 3) assertEquals("已经是会员！", ShadowToast.getTextOfLatestToast());
			else started(main, screens[pos - 2]);
		}
		// Tile 7 and the two text links switch tabs inside MainActivity instead of starting
		// screens, so the check is on the current tab.
		tile(index, 7);
		assertTrue(MainActivityTest.currentTab(main) instanceof MineActivity);
		click(index, R.id.tv_index_content);
		assertTrue(MainActivityTest.currentTab(main) instanceof FoundActivity);
		click(index, R.id.tv_index_style);
		assertTrue(MainActivityTest.currentTab(main) instanceof ClassificationActivity);
	}

	/** Scans text with the scanner screen IndexActivity opens and hands its result back. */
	static void scan(Activity index, String text) {
		// Tapping the scan icon starts the scanner for a result; that pending intent is taken here
		// so it can build the scanner screen and be matched when the result is delivered.
		click(index, R.id.iv_scanning_code);
		ShadowActivity.IntentForResult asked = shadowOf(index).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, asked.intent).setup().get();
		// The scanner's content layout is read by position: child 0 must be the text field and
		// child 1 the control that returns the typed text as the result.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(text);
		form.getChildAt(1).performClick();
		// The scanner's result code and intent are passed back to IndexActivity by hand, because
		// Robolectric does not deliver a result between separately built activities.
		shadowOf(index).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void scanJoinsAnAgentOrOpensTheGoods() throws Exception {
		String agent = loginAs("13920000007");
		// The first user is registered only to read its join code from findJoinCode.do, called
		// with that user's token.
		String code = new JSONObject(post("user/findJoinCode.do", "loginToken=" + agent)).getJSONObject("data").getString("joinCode");
		// loginAs overwrites the stored token, so IndexActivity acts as the second user, who joins
		// the first user's agency.
		loginAs("13920000002");
		Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Text ending in "add" is read as a join code; an unknown code gives the not-found toast,
		// a real one the success toast naming the first user and a MyAgentActivity start.
		scan(index, "999999add");
		awaitToast("代理码不存在");
		scan(index, code + "add");
		awaitToast("成功加入用户0007的代理");
		started(index, MyAgentActivity.class);
		// Text without that suffix is taken as a goods id, so "5" opens goods details with gid
		// "5".
		scan(index, "5");
		assertEquals("5", started(index, GoodsDetailsActivity.class).getStringExtra("gid"));
	}

	@Test
	public void searchKeepsTheUsersHistory() throws Exception {
		// A phone number no other test uses gives a user whose search history starts empty, which
		// the count of 0 checks.
		loginAs("13920000003");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("钻戒", ((TextView) row(search, R.id.rv_s_hot_search, 4).findViewById(R.id.item_tv_search_name)).getText().toString());
		assertEquals(0, count(search, R.id.rv_s_search_history));
		row(search, R.id.rv_s_hot_search, 4).findViewById(R.id.ll_sw_key).performClick();
		// The results screen is started only after the search reply comes back, so the test waits
		// for a pending start before consuming it.
		await(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent results = started(search, SearchResultActivity.class);
		assertEquals("钻戒", results.getStringExtra("keywords"));
		// The hot search passes the server's list itself as a serializable list of maps, so the
		// results screen gets its rows without asking again.
		assertEquals("一克拉钻石对戒", ((Map<?, ?>) ((List<?>) results.getSerializableExtra("searchList")).get(0)).get("goodsname"));
		((EditText) search.findViewById(R.id.et_search_keywords)).setText("玛瑙");
		click(search, R.id.tv_btn_search);
		awaitToast("暂无商品！");
		// A keyword with no results still enters the history; a fresh screen must show the newest
		// one first and hold both keywords searched, hence a count of 2.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("玛瑙", ((TextView) row(again, R.id.rv_s_search_history, 0).findViewById(R.id.item_tv_search_name)).getText().toString());
		assertEquals(2, count(again, R.id.rv_s_search_history));
		// Clearing shows its toast and empties the history list of the same screen.
		click(again, R.id.iv_search_clear);
		awaitToast("清除成功");
		assertEquals(0, count(again, R.id.rv_s_search_history));
	}

	/** The names of the first n rows of the results (list or grid). */
	static String names(Activity a, int n) {
		// The first n rows are awaited one by one, so a sort or filter that has not yet applied
		// makes the caller's await condition false instead of failing.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			View r = row(a, R.id.rv_rs_result_list, i);
			// List rows hold tv_srl_name and grid cells item_tv_good_name, so the name view is
			// chosen by which of the two the row contains.
			b.append(((TextView) r.findViewById(r.findViewById(R.id.tv_srl_name) != null ? R.id.tv_srl_name : R.id.item_tv_good_name)).getText()).append(' ');
		}
		return b.toString().trim();
	}

	static void popup(Activity a, int sort, int choice) {
		click(a, sort);
		// The sort header opens a popup window, and the choice is tapped inside the latest window
		// Robolectric saw.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
	}

	/** Choice pos of the filter dialog's 主材 group, once it is laid out. */
	static View choice(Dialog filter, int pos) {
		// The choice list sits in the filter dialog, not in the activity, so it is looked up there
		// and awaited before use.
		RecyclerView list = filter.findViewById(R.id.mrv_filter_material_list);
		await(() -> list.findViewHolderForAdapterPosition(pos) != null);
		return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_filter_content);
	}

	@Test
	public void resultsSortFilterAndSearchAgain() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_search_keywords)).setText("金");
		click(search, R.id.tv_btn_search);
		await(() -> shadowOf(search).peekNextStartedActivity() != null);
		// The results screen is built from the intent the search screen started, so it receives
		// the keyword and list the search sent.
		Activity results = Robolectric.buildActivity(SearchResultActivity.class, started(search, SearchResultActivity.class)).setup().get();
		assertEquals(6, count(results, R.id.rv_rs_result_list));
		// Each sort is followed by a wait on the first names, because the reordered list arrives
		// from the server after the tap.
		popup(results, R.id.tv_rs_price, R.id.tv_pop_high);
		await(() -> names(results, 2).equals("一克拉钻石对戒 足金古法传承手镯"));
		popup(results, R.id.tv_rs_sentiment, R.id.tv_pop_high);
		await(() -> names(results, 2).equals("足金转运珠手绳 钻石锁骨链"));
		popup(results, R.id.tv_rs_price, R.id.tv_pop_low);
		await(() -> names(results, 1).equals("足金转运珠手绳"));
		// The list type box switches the results to the grid, and the comprehensive sort is then
		// applied there; names reads grid cells too.
		click(results, R.id.cb_change_list_type);
		click(results, R.id.tv_rs_comprehensive);
		await(() -> names(results, 1).equals("足金古法传承手镯"));
		row(results, R.id.rv_rs_result_list, 0).performClick();
		assertEquals("3", started(results, GoodsDetailsActivity.class).getStringExtra("gid"));

		click(results, R.id.tv_sr_filter);
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.tv_filter_material).performClick();
		// Choice 2 of the material group plus a high price of 1000 must leave one goods.
		choice(filter, 2).performClick();
		((EditText) filter.findViewById(R.id.et_filter_high_price)).setText("1000");
		filter.findViewById(R.id.fb_filter_complete).performClick();
		await(() -> count(results, R.id.rv_rs_result_list) == 1 && names(results, 1).equals("足金转运珠手绳"));

		click(results, R.id.tv_sr_filter);
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.tv_filter_material).performClick();
		choice(again, 2).performClick();
		// The fresh dialog's choice 2 must become selected on a tap, and reset must clear both the
		// selection and the typed low price.
		assertTrue(choice(again, 2).isSelected());
		((EditText) again.findViewById(R.id.et_filter_low_price)).setText("5000");
		again.findViewById(R.id.fb_filter_reset).performClick();
		assertFalse(choice(again, 2).isSelected());
		assertEquals("", ((EditText) again.findViewById(R.id.et_filter_low_price)).getText().toString());
		// Completing after a reset sends no filter, so all six results come back.
		again.findViewById(R.id.fb_filter_complete).performClick();
		await(() -> count(results, R.id.rv_rs_result_list) == 6);

		((EditText) results.findViewById(R.id.et_sr_key_words)).setText("珍珠");
		click(results, R.id.iv_rs_search);
		// A new keyword typed on the results screen searches again in place, with no new screen
		// started.
		await(() -> count(results, R.id.rv_rs_result_list) == 2 && names(results, 2).equals("淡水珍珠项链 南洋金珠吊坠"));
	}

	/** A result without a picture shows in the list, and again after the grid. */
	@Test
	public void resultsShowAGoodsWithoutAPicture() throws Exception {
		HashMap<String, String> goods = new HashMap<>();
		goods.put("id", "3");
		goods.put("goodsname", "足金古法传承手镯");
		// An empty img is the case under test: the row must still bind and show its name.
		goods.put("img", "");
		Activity results = Robolectric.buildActivity(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
				.putExtra("searchList", new ArrayList<>(Collections.singletonList(goods))).putExtra("keywords", "金")).setup().get();
		assertEquals("足金古法传承手镯", names(results, 1));
		click(results, R.id.cb_change_list_type);
		// Two taps switch to the grid and back; names reads either layout, and the list must still
		// bind the row without a picture.
		click(results, R.id.cb_change_list_type);
		assertEquals("足金古法传承手镯", names(results, 1));
	}

	@Test
	public void zonePagesRefreshAndLoadMore() throws Exception {
		ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class).putExtra("name", "女士").putExtra("id", "31")).setup().get();
		assertEquals("女士", text(zone, R.id.tv_title_head_name));
		// Zone 31 shows six goods first and eight after a load more, so the second page adds two;
		// the next load more finds none and only toasts.
		await(() -> count(zone, R.id.swipe_target) == 6);
		SwipeToLoadLayout swipe = zone.findViewById(R.id.swipeToLoadLayout);
		swipe.setLoadingMore(true);
		await(() -> count(zone, R.id.swipe_target) == 8);
		swipe.setLoadingMore(true);
		awaitToast("暂无数据!");
		// A refresh reloads the first page, dropping back to six rows.
		swipe.setRefreshing(true);
		await(() -> count(zone, R.id.swipe_target) == 6);
		row(zone, R.id.swipe_target, 0).findViewById(R.id.ll_good_item).performClick();
		assertEquals("1", started(zone, GoodsDetailsActivity.class).getStringExtra("gid"));
		ZoneActivity special = Robolectric.buildActivity(ZoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class)
				.putExtra("type", "special").putExtra("special", "3").putExtra("name", "精品推荐")).setup().get();
		// The special zone loads its goods by the special number instead of a type id, five in
		// all.
		await(() -> count(special, R.id.swipe_target) == 5);
	}

	/** Scrolling a zone while its pull to refresh still loads meets the emptied list, not rows that are gone. */
	@Test
	public void zoneScrollsWhileItRefreshes() throws Exception {
		List<JSONObject> more = new ArrayList<>();
		// Copies are made through a toString round trip so that giving them ids 901 to 904 leaves
		// goods 1 itself untouched.
		for (int i = 0; i < 4; i++) more.add(new JSONObject(stub.store.goodsById.get("1").toString()).put("id", 901 + i));
		// Four more goods give zone 31 twelve, so a load more fills a full second page and the
		// list grows from six to twelve.
		stub.store.goods.addAll(more);
		try {
			ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), ZoneActivity.class).putExtra("name", "女士").putExtra("id", "31")).setup().get();
			await(() -> count(zone, R.id.swipe_target) == 6);
			SwipeToLoadLayout swipe = zone.findViewById(R.id.swipeToLoadLayout);
			swipe.setLoadingMore(true);
			await(() -> count(zone, R.id.swipe_target) == 12);
			swipe.setRefreshing(true);
			((RecyclerView) zone.findViewById(R.id.swipe_target)).scrollBy(0, 400);
			await(() -> count(zone, R.id.swipe_target) == 6);
		} finally {
			// removeAll matches JSONObject by identity, so exactly the four copies added here are
			// taken out of the shared store.
			stub.store.goods.removeAll(more);
		}
	}

	@Test
	public void categoryTabSections() throws Exception {
		MainActivity main = MainActivityTest.launch();
		// setTab switches the host to the category tab; currentTab then returns that embedded
		// screen.
		main.setTab(R.id.tb_classification_tb);
		Activity tab = MainActivityTest.currentTab(main);
		row(tab, R.id.rv_re_special_recommendation, 0).performClick();
		Intent zone = started(tab, ZoneActivity.class);
		assertEquals("11翡翠", zone.getStringExtra("id") + zone.getStringExtra("name"));
		// The material radio button shows the material pane, whose list starts with the first
		// type's goods.
		click(tab, R.id.rb_c_advocate_material);
		assertEquals("冰种翡翠手镯", ((TextView) row(tab, R.id.rv_am_list, 0).findViewById(R.id.item_tv_index_list_name)).getText().toString());
		row(tab, R.id.rv_am_type, 2).performClick();
		// Picking type 2 reloads the goods list from the server, so the test waits for its first
		// name to change.
		await(() -> ((TextView) row(tab, R.id.rv_am_list, 0).findViewById(R.id.item_tv_index_list_name)).getText().toString().equals("足金古法传承手镯"));
		assertTrue(row(tab, R.id.rv_am_type, 2).findViewById(R.id.tv_am_type_name).isSelected());
		row(tab, R.id.rv_am_list, 0).performClick();
		assertEquals("3", started(tab, GoodsDetailsActivity.class).getStringExtra("gid"));
		// The brand pane's rows open a zone named by the brand, with its id from the store.
		click(tab, R.id.rb_c_brand);
		row(tab, R.id.rv_pl_list, 0).performClick();
		zone = started(tab, ZoneActivity.class);
		assertEquals("81玉润坊", zone.getStringExtra("id") + zone.getStringExtra("name"));
		click(tab, R.id.ll_search);
		started(tab, SearchActivity.class);
	}

	static String name(View cell) {
		return ((TextView) cell.findViewById(R.id.item_tv_index_list_name)).getText().toString();
	}

	/** Category cells without a picture still show; quick taps on 主材 types show the last one's goods only. */
	@Test
	public void categoryTabWithoutPicturesAndQuickTypeTaps() throws Exception {
		JSONObject jade = stub.store.typesById.get("11"), nephrite = stub.store.typesById.get("12");
		// The pictures of types 11 and 12 are blanked only for the first load and put back in the
		// finally block, before anything else reads the store.
		String jadeImg = jade.getString("img"), nephriteImg = nephrite.getString("img");
		jade.put("img", "");
		nephrite.put("img", "");
		Activity tab;
		try {
			MainActivity main = MainActivityTest.launch();
			main.setTab(R.id.tb_classification_tb);
			tab = MainActivityTest.currentTab(main);
			assertEquals("翡翠 和田玉", name(row(tab, R.id.rv_re_special_recommendation, 0)) + " " + name(row(tab, R.id.rv_re_popular_categories, 0)));
		} finally {
			jade.put("img", jadeImg);
			nephrite.put("img", nephriteImg);
		}
		click(tab, R.id.rb_c_advocate_material);
		// Waiting for the first goods row makes sure the initial load has finished before the
		// timed taps.
		row(tab, R.id.rv_am_list, 0);
		// While this thread holds the store's monitor the server cannot answer, so both type
		// requests are sent before either reply exists.
		synchronized (stub.store) {                // both requests wait for the server
			row(tab, R.id.rv_am_type, 2).performClick();
			ShadowLooper.idleMainLooper();
			// The second tap picks type 0, whose goods must be what the list ends up showing.
			row(tab, R.id.rv_am_type, 0).performClick();
			ShadowLooper.idleMainLooper();
		}
		// The expected count is read straight from the server for type 11, the goods the last tap
		// asked for.
		int jadeGoods = new JSONObject(post("goods/findGoodsByType.do", "goods_type=11")).getJSONArray("data").length();
		await(() -> count(tab, R.id.rv_am_list) > 0);
		// The sleep gives the reply for type 2 time to arrive too, so the assertions show it did
		// not replace the later choice.
		Thread.sleep(300);                          // the older reply too
		ShadowLooper.idleMainLooper();
		assertEquals(jadeGoods, count(tab, R.id.rv_am_list));
		assertEquals("冰种翡翠手镯", name(row(tab, R.id.rv_am_list, 0)));
	}

	static GoodsDetailsActivity details(String gid) {
		return Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("gid", gid)).setup().get();
	}

	/** Taps a section tab of the details and lets the scroll settle; the scroll offset. */
	static int section(Activity d, int tab) {
		// The tab scrolls smoothly; idling one second of looper time lets the animation run, and
		// computeScroll applies the scroller's final offset.
		click(d, tab);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		d.findViewById(R.id.sv_sv).computeScroll();
		return d.findViewById(R.id.sv_sv).getScrollY();
	}

	@Test
	public void goodsDetailsShowTheGoodsAndCollect() throws Exception {
		loginAs("13920000005");
		GoodsDetailsActivity d = details("1");
		await(() -> text(d, R.id.tv_gd_good_name).equals("冰种翡翠手镯"));
		StringBuilder fields = new StringBuilder();
		for (int id : new int[]{R.id.tv_gd_good_brand, R.id.tv_gd_good_advocate_material, R.id.tv_gd_inventory, R.id.tv_gd_member_price,
				R.id.tv_gd_general_price, R.id.tv_gd_share_price, R.id.tv_gd_sale_out, R.id.tv_gd_replenishment})
			fields.append(text(d, id)).append(' ');
		// The field texts are joined with a trailing space each, so the expected string ends with
		// one too.
		assertEquals("品牌：玉润坊 主材：翡翠 库存：10 会员价：¥2980.00 非会员价：¥3280.00 共享金：¥15.00/天 已售：236 补货时间：7天预计时间 ", fields.toString());
		// goods_img wraps its pager; child 0 must be the ViewPager, holding one page per picture.
		ViewPager pictures = (ViewPager) ((ViewGroup) d.findViewById(R.id.goods_img)).getChildAt(0);
		assertEquals(3, pictures.getAdapter().getCount());
		assertEquals(server + "jewel/goods/goodsDetail.html?gid=1", shadowOf((WebView) d.findViewById(R.id.wb_gd_gooddetail)).getLastLoadedUrl());
		assertEquals(2, count(d, R.id.mrv_gd_comments));
		assertEquals("阿玉", ((TextView) row(d, R.id.mrv_gd_comments, 0).findViewById(R.id.item_tv_comment_username)).getText().toString());
		assertEquals(4, count(d, R.id.mrv_gd_recommended_products));
		CheckBox collect = d.findViewById(R.id.cb_gd_collection);
		assertFalse(collect.isChecked());
		collect.performClick();
		awaitToast("收藏成功");
		// A second details screen reads the collection state from the server, so it must come up
		// checked after the first screen collected.
		GoodsDetailsActivity again = details("1");
		CheckBox collected = again.findViewById(R.id.cb_gd_collection);
		await(collected::isChecked);
		collected.performClick();
		awaitToast("取消收藏");

		// Each section tab must scroll to the top of its section: comments to the comments list,
		// details to the web view and the goods tab back to 0.
		int commentsY = section(d, R.id.rb_gd_comments);
		assertTrue(commentsY > 0);
		assertEquals(d.findViewById(R.id.mrv_gd_comments).getTop(), commentsY);
		assertEquals(d.findViewById(R.id.wb_gd_gooddetail).getTop(), section(d, R.id.rb_gd_details));
		assertEquals(commentsY, section(d, R.id.rb_gd_comments));
		assertEquals(0, section(d, R.id.rb_gd_good));
		click(d, R.id.iv_gd_share);
		// Sharing is checked through the log line the share SDK writes when it sends a request.
		await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));

		click(d, R.id.tv_gd_all_comment);
		Intent all = started(d, AllCommentsActivity.class);
		assertEquals("1", all.getStringExtra("gid"));
		Activity comments = Robolectric.buildActivity(AllCommentsActivity.class, all).setup().get();
		await(() -> count(comments, R.id.swipe_target) == 2);
		// The expected time is formatted from the same millisecond value in the JVM's default
		// zone, so the check does not depend on the zone the tests run in.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1718000000000L)) + "阿玉",
				((TextView) row(comments, R.id.swipe_target, 0).findViewById(R.id.item_tv_comment_time)).getText().toString()
						+ ((TextView) row(comments, R.id.swipe_target, 0).findViewById(R.id.item_tv_comment_username)).getText());

		// A recommended goods starts a new details screen for gid 6 and finishes the current one.
		row(d, R.id.mrv_gd_recommended_products, 0).performClick();
		assertEquals("6", started(d, GoodsDetailsActivity.class).getStringExtra("gid"));
		assertTrue(d.isFinishing());
		// The remaining buttons open dialogs on the second screen, each checked by its class.
		click(again, R.id.tv_gd_add_chest);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAddChest);
		click(again, R.id.tv_gd_share);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogGoodShare);
		click(again, R.id.tv_gd_buy);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBuy);
	}

	/** A comment by a user without a head image still shows on the details. */
	@Test
	public void goodsDetailsShowACommentWithoutAHeadImage() throws Exception {
		loginAs("13920000008");
		Store.User u = stub.store.userByPhone("13920000008");
		// Blanking the head image in the store is the case under test; the finally block removes
		// only the added comment.
		u.headimg = "";
		// The new comment is the only one on goods 3, so the details list must hold one row.
		JSONObject e = new JSONObject().put("id", stub.store.nextId()).put("goods_id", 3).put("user_id", u.id)
				.put("content", "金色很正。").put("score", 5).put("evaluatetime", 1719500000000L);
		stub.store.evaluations.add(e);
		try {
			GoodsDetailsActivity d = details("3");
			await(() -> count(d, R.id.mrv_gd_comments) == 1);
			// The user name is the one the server gives this phone, like the name the scan test
			// expects for 13920000007.
			assertEquals("用户0008", ((TextView) row(d, R.id.mrv_gd_comments, 0).findViewById(R.id.item_tv_comment_username)).getText().toString());
		} finally {
			stub.store.evaluations.remove(e);
		}
	}

	@Test
	public void foundAndLuckyDrawPagesGetTheToken() throws Exception {
		String token = loginAs("13920000006");
		MainActivity main = MainActivityTest.launch();
		main.setTab(R.id.tb_found_tb);
		Activity found = MainActivityTest.currentTab(main);
		// The found tab loads its page with the stored token appended as a query parameter.
		assertTrue(shadowOf((WebView) found.findViewById(R.id.wb_found)).getLastLoadedUrl().endsWith("find.html?token=" + token));
		assertEquals(View.GONE, found.findViewById(R.id.iv_title_back).getVisibility());   // a tab has no back arrow
		String url = server + "jewelry/view/lucky.html";
		LuckyDrawActivity lucky = Robolectric.buildActivity(LuckyDrawActivity.class,
				new Intent(main, LuckyDrawActivity.class).putExtra("url", url)).setup().get();
		WebView page = lucky.findViewById(R.id.wb_webview);
		// The lucky draw page gets the token appended to the url it was started with.
		assertEquals(url + "?token=" + token, shadowOf(page).getLastLoadedUrl());
		// JsResult's constructor takes a hidden receiver interface, reached by reflection and met
		// with a proxy that does nothing.
		Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
		JsResult result = (JsResult) JsResult.class.getConstructor(receiver)
				.newInstance(Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null));
		// Alerting "999" from the page must switch the host to the Mine tab and finish the lucky
		// draw screen.
		shadowOf(page).getWebChromeClient().onJsAlert(page, url, "999", result);
		assertTrue(MainActivityTest.currentTab(main) instanceof MineActivity);
		assertTrue(lucky.isFinishing());
	}
}
