// Stand-in for com.github.Aspsine:SwipeToLoadLayout (not served by any registry here): only the members this app calls.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
