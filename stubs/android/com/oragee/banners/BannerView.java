// Stand-in for com.oragee:banners (not served by any registry here): only the members this app calls.
package com.oragee.banners;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Pages through the given views; with startLoop(true) it moves to the next page every few seconds. */
public class BannerView extends FrameLayout {
    private static final long LOOP_DELAY_MS = 3000;
    private final ViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private boolean loop;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE; // the whole list may be replaced
        }
    };

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (loop && pages.size() > 1) {
                int n = (pager.getCurrentItem() + 1) % pages.size();
                pager.setCurrentItem(n, n != 0); // jump back to the first page at the end
                postDelayed(this, LOOP_DELAY_MS);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(adapter);
    }

    public void startLoop(boolean loop) {
        this.loop = loop;
        restartLoop();
    }

    public void setViewList(List<View> views) {
        pages.clear();
        if (views != null) pages.addAll(views);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        restartLoop();
    }

    private void restartLoop() {
        removeCallbacks(next);
        if (loop && pages.size() > 1 && isAttachedToWindow()) postDelayed(next, LOOP_DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
