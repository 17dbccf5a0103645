// Stand-in for com.zhy.adapter (baseAdapter, not served by any registry here): only the members this app calls.
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** Row holder that finds and caches the row's child views by id. */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> found = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View v = found.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            found.put(viewId, v);
        }
        return (V) v;
    }
}
