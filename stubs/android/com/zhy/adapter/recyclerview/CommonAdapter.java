// Stand-in for com.zhy.adapter (baseAdapter, not served by any registry here): only the members this app calls.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** RecyclerView adapter over a shared list: each row inflates layoutId and is filled by convert(). */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    // Private, so these names never hide the enclosing class's members inside convert().
    private final Context ctx;
    private final int layout;
    private final List<T> items;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        ctx = context;
        layout = layoutId;
        items = datas; // kept by reference: callers change the list, then notifyDataSetChanged()
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context carries the activity theme (callers may pass the application context).
        Context c = parent != null ? parent.getContext() : ctx;
        return new ViewHolder(LayoutInflater.from(c).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
