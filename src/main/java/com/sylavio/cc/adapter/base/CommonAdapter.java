/*
 * List adapter base over a list the caller owns and keeps changing. Rows come from a single
 * layout, and subclasses supply bind. Callers change items in place and then call refresh so the
 * list redraws.
 */
package com.sylavio.cc.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a shared list, one row layout, rows bound by the subclass.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * The caller's list itself. Additions and removals show up after refresh.
     */
    protected final List<T> items;
    private final int layoutRes;

    public CommonAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the row layout's params apply and the
            // list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        // Runs for new and recycled rows alike, so bind must set every field it uses.
        bind(convertView, getItem(position));
        return convertView;
    }

    protected abstract void bind(View view, T item);

    public void refresh() {
        notifyDataSetChanged();
    }
}
