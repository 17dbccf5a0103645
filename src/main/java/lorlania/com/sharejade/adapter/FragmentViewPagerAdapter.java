/*
 * Serves a fixed list of fragments to a ViewPager by position, with the page count equal to the
 * list size and optional per-page titles.
 */
package lorlania.com.sharejade.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list = new ArrayList<>();

	public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	private String[] tabTitle;

	public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> list, String[] tabTitle) {
		super(fm);
		this.list = list;
		this.tabTitle = tabTitle;
	}

	@Override
	public Fragment getItem(int position) {

		return this.list.get(position);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		// Only the three-argument constructor sets tabTitle, so titles need that constructor and
		// an array at least as long as the fragment list.
		return tabTitle[position];
	}
}
