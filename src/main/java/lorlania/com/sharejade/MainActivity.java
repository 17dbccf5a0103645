/*
 * Runs the app's five-tab shell on BaseTabActivity. initView sets up the status bar, registers one
 * button per tab screen and opens the first tab. onClick switches tabs, and dispatchKeyEvent
 * handles the back key. initView must run before any onClick, because it creates tintManager,
 * which every onClick branch uses, and registers the buttons that onClick selects. Other classes
 * reach the running activity through the static instance, which is null until initView sets it.
 */
package lorlania.com.sharejade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lorlania.library.tab.BaseTabActivity;

import lorlania.com.sharejade.chest.ChestActivity;
import lorlania.com.sharejade.classification.ClassificationActivity;
import lorlania.com.sharejade.found.FoundActivity;
import lorlania.com.sharejade.index.IndexActivity;
import lorlania.com.sharejade.mine.MineActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

public class MainActivity extends BaseTabActivity {
	private static MainActivity instance;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 puts
	 * the first press far outside the 2000 ms window.
	 */
	private long oldTime = 0;
	SystemBarTintManager tintManager;
	AQuery aq = new AQuery(this);

	public static MainActivity getInstance() {
		return instance;
	}

	public static void setInstance(MainActivity instance) {
		MainActivity.instance = instance;
	}

	/**
	 * tabButtonId must be the view id of a tab button. If findViewById finds no view, onClick
	 * throws on view.getId().
	 */
	public void setTab(int tabButtonId) {
		onClick(findViewById(tabButtonId));
	}

	@Override
	public void initView() {
		setInstance(this);
		// The translucent flag is set only from KitKat on, where it exists, and before
		// setContentView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_main);

		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));

		addTabButtonById(R.id.tb_index_tb, IndexActivity.class);
		addTabButtonById(R.id.tb_classification_tb, ClassificationActivity.class);
		addTabButtonById(R.id.tb_found_tb, FoundActivity.class);
		addTabButtonById(R.id.tb_chest_tb, ChestActivity.class);
		addTabButtonById(R.id.tb_my_tb, MineActivity.class);

		// A "where" of "user" opens the mine tab and "class" opens the classification tab. With no
		// extra the index tab opens, and any other value selects no tab here.
		if (getIntent().getStringExtra("where") != null) {
			if ("user".equals(getIntent().getStringExtra("where"))) {
				onClick(findViewById(R.id.tb_my_tb));
			} else if ("class".equals(getIntent().getStringExtra("where"))) {
				onClick(findViewById(R.id.tb_classification_tb));
			}
		} else {
			onClick(findViewById(R.id.tb_index_tb));
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tb_index_tb:// 首页
			tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
			break;
		case R.id.tb_classification_tb:// 分类
			tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
			break;
		case R.id.tb_found_tb:// 发现
			// These three tabs need a login. When aq.getString("token") returns an empty string,
			// the click shows a toast, opens LoginRegActivity and returns before the selection
			// below, so the current tab stays selected.
			if ("".equals(aq.getString("token"))) {
				Toast.makeText(getApplicationContext(), "请登录！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginRegActivity.class));
				return;
			}
			tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
			break;
		case R.id.tb_chest_tb:// 宝箱
			if ("".equals(aq.getString("token"))) {
				Toast.makeText(getApplicationContext(), "请登录！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginRegActivity.class));
				return;
			}
			tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
			break;
		case R.id.tb_my_tb:// 我的
			if ("".equals(aq.getString("token"))) {
				Toast.makeText(getApplicationContext(), "请登录！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginRegActivity.class));
				return;
			}
			tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
			break;
		default:
			tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
			break;
		}
		if (getCurrent() != null)
			getCurrent().getTabButton().setSelected(false);
		setTabByView(view);
		view.setSelected(true);
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only a back key-down is handled here, and it is always consumed; other events go to the
		// superclass. Example: a press at 10000 ms toasts and sets oldTime to 10000. A press at
		// 11500 comes 1500 ms later, under 2000, so the task moves to the back, while one at 12500
		// would toast again. A press that takes FoundActivity's web view back leaves oldTime
		// unchanged.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();// 新的时间
			if (currentTime - oldTime < 2000) {
				moveTaskToBack(true);
			} else if (FoundActivity.getInstance() != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& FoundActivity.getInstance().canGoBack()) {
				FoundActivity.getInstance().webViewGoBack();
			} else {
				Toast.makeText(getApplicationContext(), "再按一次返回桌面", Toast.LENGTH_SHORT).show();
				oldTime = currentTime;
				return true;
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

}
