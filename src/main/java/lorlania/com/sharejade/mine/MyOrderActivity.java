/*
 * Shows two order lists, ongoing and past, as pages of a view pager linked to a tab bar. The
 * intent extra "type" chooses which fragment gets a non-"0" argument and which tab starts
 * selected. "1" and "2" go to the ongoing fragment on the first tab, "3" and "4" go to the history
 * fragment with the second tab selected, and anything else passes "0" to both. In every branch
 * both fragments go into list before initViewpage builds the adapter from list and title.
 */
package lorlania.com.sharejade.mine;

import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.androidquery.AQuery;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.adapter.FragmentViewPagerAdapter;
import lorlania.com.sharejade.base.GetData;
import lorlania.com.sharejade.base.MyBaseNoSwipeBackActivity;
import lorlania.com.sharejade.base.NoScrollViewPager;
import lorlania.com.sharejade.fragments.OldOrderFragment;
import lorlania.com.sharejade.fragments.OrderOnGoingFragment;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends MyBaseNoSwipeBackActivity {
    public TabLayout tl_mo_order_type;
    private OrderOnGoingFragment onGoing;
    private OldOrderFragment oldOrder;
    private FragmentViewPagerAdapter vpAdapter;
    private NoScrollViewPager vp_content;
    /**
     * Tab labels in page order; list must hold the ongoing fragment first and the history fragment
     * second to match.
     */
    private String[] title = new String[]{"正在进行", "历史订单"};
    private List<Fragment> list = new ArrayList<>();
    /**
     * Used only to build GetData; the fragments are given aQuery instead.
     */
    private AQuery aq = new AQuery(this);

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        getData = new GetData(aq,this);
        // Has to run first, since every branch below uses vp_content and tl_mo_order_type.
        findID();
        if ("1".equals(getIntent().getStringExtra("type"))) {
            onGoing = new OrderOnGoingFragment(aQuery, "1");
            oldOrder = new OldOrderFragment(aQuery, "0");
            vp_content.setCurrentItem(0);
            list.add(onGoing);
            list.add(oldOrder);
            initViewpage();
            tl_mo_order_type.setupWithViewPager(vp_content);
        } else if ("2".equals(getIntent().getStringExtra("type"))) {
            onGoing = new OrderOnGoingFragment(aQuery, "2");
            oldOrder = new OldOrderFragment(aQuery, "0");
            vp_content.setCurrentItem(0);
            list.add(onGoing);
            list.add(oldOrder);
            initViewpage();
        } else if ("3".equals(getIntent().getStringExtra("type"))) {
            onGoing = new OrderOnGoingFragment(aQuery, "0");
            oldOrder = new OldOrderFragment(aQuery, "3");
            vp_content.setCurrentItem(1);
            list.add(onGoing);
            list.add(oldOrder);
            initViewpage();
            //默认选中
            tl_mo_order_type.getTabAt(1).select();
        } else if ("4".equals(getIntent().getStringExtra("type"))) {
            onGoing = new OrderOnGoingFragment(aQuery, "0");
            oldOrder = new OldOrderFragment(aQuery, "4");
            vp_content.setCurrentItem(1);
            list.add(onGoing);
            list.add(oldOrder);
            initViewpage();
            //默认选中
            tl_mo_order_type.getTabAt(1).select();
        } else {
            onGoing = new OrderOnGoingFragment(aQuery, "0");
            oldOrder = new OldOrderFragment(aQuery, "0");
            vp_content.setCurrentItem(0);
            list.add(onGoing);
            list.add(oldOrder);
            initViewpage();
        }
    }
    /**
     * Builds the pager adapter from list and title and links the tabs to it. Both fragments must
     * already be in list.
     */
    private void initViewpage() {
        vpAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), list, title);
        vp_content.setAdapter(vpAdapter);
        tl_mo_order_type.setupWithViewPager(vp_content);
    }
    private void findID() {
        tl_mo_order_type = viewId(R.id.tl_mo_order_type);
        vp_content = viewId(R.id.vp_content);
    }

    @Override
    public void regUIEvent() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_order;
    }
}
