// Stand-in for com.github.Aspsine:SwipeToLoadLayout (not served by any registry here): only the members this app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a content child (id "swipe_target", else the first child). Pulling down while the content is
 * at its top calls onRefresh(); pulling up while it is at its bottom calls onLoadMore(). Optional
 * children with ids "swipe_refresh_header" / "swipe_load_more_footer" are shown above / below it.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private View target, header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true, refreshing, loadingMore;
    private int offset;          // content shift: > 0 pulled down, < 0 pulled up
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final int defaultTrigger;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    private View childById(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View v = id == 0 ? null : findViewById(id);
        return v != null && v.getParent() == this ? v : null; // direct children only
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = childById("swipe_target");
        if (target == null && getChildCount() > 0) target = getChildAt(0);
        header = childById("swipe_refresh_header");
        footer = childById("swipe_load_more_footer");
    }

    private View target() {
        if (target == null || target.getParent() != this) onFinishInflate();
        return target;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthSpec, heightSpec);
            w = Math.max(w, c.getMeasuredWidth());
            h = Math.max(h, c.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec));
        View t = target();
        if (t != null) { // the content fills the layout
            t.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop() + offset;
        View content = target();
        int bottom = top + (content != null ? content.getMeasuredHeight() : 0);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == content) c.layout(left, top, left + c.getMeasuredWidth(), bottom);
            else if (c == header) c.layout(left, top - c.getMeasuredHeight(), left + c.getMeasuredWidth(), top);
            else if (c == footer) c.layout(left, bottom, left + c.getMeasuredWidth(), bottom + c.getMeasuredHeight());
            else c.layout(left, -c.getMeasuredHeight(), left + c.getMeasuredWidth(), 0); // unknown extras stay out of sight
        }
    }

    private int headerHeight() {
        return header != null && header.getMeasuredHeight() > 0 ? header.getMeasuredHeight() : defaultTrigger;
    }

    private int footerHeight() {
        return footer != null && footer.getMeasuredHeight() > 0 ? footer.getMeasuredHeight() : defaultTrigger;
    }

    /**
     * The offset jumps straight to the new value and the children are laid out again at once,
     * whereas the library animates the header and footer into and out of place with a scroller.
     */
    private void moveTo(int newOffset) {
        if (offset != newOffset) {
            offset = newOffset;
            requestLayout();
            invalidate();
        }
    }

    private boolean busy() {
        return refreshing || loadingMore;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View t = target();
        if (t == null || busy() || !isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnabled && !t.canScrollVertically(-1)) dragging = true;
                else if (dy < -touchSlop && loadMoreEnabled && !t.canScrollVertically(1)) dragging = true;
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (busy()) return true;
                int dy = (int) ((ev.getY() - downY) / 2); // drag resistance
                if (dy > 0 && refreshEnabled) moveTo(Math.min(dy, headerHeight() * 2));
                else if (dy < 0 && loadMoreEnabled) moveTo(Math.max(dy, -footerHeight() * 2));
                else moveTo(0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (busy()) return true;
                if (offset >= headerHeight()) setRefreshing(true);
                else if (offset <= -footerHeight()) setLoadingMore(true);
                else moveTo(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** true shows the header and calls onRefresh(); false hides it again. */
    public void setRefreshing(boolean on) {
        if (on) {
            if (!refreshEnabled || busy()) return;
            refreshing = true;
            moveTo(headerHeight());
            if (refreshListener != null) refreshListener.onRefresh();
        } else if (refreshing) {
            refreshing = false;
            moveTo(0);
        }
    }

    /** true shows the footer and calls onLoadMore(); false hides it again. */
    public void setLoadingMore(boolean on) {
        if (on) {
            if (!loadMoreEnabled || busy()) return;
            loadingMore = true;
            moveTo(-footerHeight());
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        } else if (loadingMore) {
            loadingMore = false;
            moveTo(0);
        }
    }
}
