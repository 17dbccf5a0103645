/*
 * Shows a category screen where a radio group switches one container between nine fragments.
 * initUI binds the views, builds the fragment list and shows index 0. regUIEvent maps each button
 * id to a list index for switchFragment, and wires the scan icon and the search bar to other
 * activities. The list order and the button-to-index switch must stay in step, because the index
 * is the only link between them. Every fragment gets this activity's fragment manager and the same
 * AQuery instance.
 */
package lorlania.com.sharejade.classification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.lorlania.library.activity.GDSBaseActivity;
import com.google.zxing.activity.CaptureActivity;

import lorlania.com.sharejade.R;
import lorlania.com.sharejade.fragments.FragmentAdvocateMaterial;
import lorlania.com.sharejade.fragments.FragmentPublicLayout;
import lorlania.com.sharejade.fragments.FragmentRecommended;
import lorlania.com.sharejade.index.SearchActivity;
import lorlania.com.sharejade.utils.SystemBarTintManager;

import java.util.ArrayList;

public class ClassificationActivity extends GDSBaseActivity {
    @BindView(R.id.rg_c_type)
    RadioGroup rg_c_type;
    @BindView(R.id.fl_main_container)
    FrameLayout container;
    @BindView(R.id.iv_scanning_code)
    ImageView code;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    /**
     * Created with the activity and handed to every fragment in addFragments, so all pages share
     * one instance.
     */
    AQuery aq = new AQuery(this);
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Kept as a field and also put at index 0 of fragments, which makes it the page shown first.
     */
    private FragmentRecommended recommended = new FragmentRecommended(getSupportFragmentManager(), aq);
    /**
     * Sent with the scan request and compared again in onActivityResult, so only replies to that
     * request are read.
     */
    private int REQUEST_CODE_SCAN = 1;

    private long oldTime = 0;

    @Override
    public void updateUI(Message msg) {

    }

    @Override
    public void initUI() {
        //透明状体栏
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.mipmap.back_title));
        // Must run before rg_c_type is used on the next line, since the annotated fields stay null
        // until binding.
        ButterKnife.bind(this);
        rg_c_type.check(R.id.rb_c_recommended);
        // The list has to be filled before switchFragment runs, or its loop runs zero times and
        // the container stays empty.
        addFragments();
        switchFragment(0);
    }

    /**
     * Shows the fragment at position and hides every other fragment already added. A fragment is
     * added to the container only the first time it is selected. Example: after start, index 0 is
     * added; switchFragment(2) adds fragment 2 and hides 0; a later switchFragment(0) shows 0 and
     * hides 2. A position outside 0..8 hides every added fragment and shows none. All changes go
     * into one transaction, committed at the end.
     */
    public void switchFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (i == position) {
                if (f.isAdded()) {
                    ft.show(f);
                } else {
                    ft.add(R.id.fl_main_container, f);
                }
            } else {
                if (f.isAdded()) {
                    ft.hide(f);
                }
            }
        }
        ft.commit();
    }

    /**
     * The order here fixes the index each button selects in regUIEvent. Index 0 is recommended and
     * 1 is advocate material; indices 2 to 8 are FragmentPublicLayout pages that differ only in
     * the label string passed in.
     */
    private void addFragments() {

        fragments.add(recommended);
        fragments.add(new FragmentAdvocateMaterial(getSupportFragmentManager(), aq));
        fragments.add(new FragmentPublicLayout(getSupportFragmentManager(), aq, "价格"));
        fragments.add(new FragmentPublicLayout(getSupportFragmentManager(), aq, "人群"));
        fragments.add(new FragmentPublicLayout(getSupportFragmentManager(), aq, "年龄"));
        fragments.add(new FragmentPublicLayout(getSupportFragmentManager(), aq, "款式"));
        fragments.add(new FragmentPublicLayout(getSupportFragmentManager(), aq, "风格"));
        fragments.add(new FragmentPublicLayout(getSupportFragmentManager(), aq, "场景"));
        fragments.add(new FragmentPublicLayout(getSupportFragmentManager(), aq, "品牌"));
    }

    @Override
    public void regUIEvent() {
        rg_c_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case maps a button id to its position in fragments, so a new page needs
                // both a list entry and a case. An unlisted id leaves the current page showing.
                switch (checkedId) {
                    case R.id.rb_c_recommended:
                        switchFragment(0);
                        break;
                    case R.id.rb_c_advocate_material:
                        switchFragment(1);
                        break;
                    case R.id.rb_c_price:
                        switchFragment(2);
                        break;
                    case R.id.rb_c_crowd:
                        switchFragment(3);
                        break;
                    case R.id.rb_c_age:
                        switchFragment(4);
                        break;
                    case R.id.rb_c_style:
                        switchFragment(5);
                        break;
                    case R.id.rb_c_fengge:
                        switchFragment(6);
                        break;
                    case R.id.rb_c_scenario:
                        switchFragment(7);
                        break;
                    case R.id.rb_c_brand:
                        switchFragment(8);
                        break;
                }
            }
        });
        //扫一扫
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result with REQUEST_CODE_SCAN, so the reply comes back to
                // onActivityResult.
                activityRequest(CaptureActivity.class, REQUEST_CODE_SCAN);
            }
        });
        //商品搜索
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity(SearchActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the "result" extra only when an Intent came back, the result is OK and the request
        // code is the scan one; any other reply is ignored.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_classification;
    }
}
