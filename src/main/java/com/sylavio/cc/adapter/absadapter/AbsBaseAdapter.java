/*
 * Extends CommonAdapter with a per-row ViewHolder and a hook for subclasses. CommonAdapter
 * inflates or reuses the row and calls bind. bind attaches a ViewHolder on a row's first use and
 * stores the item under R.id.absadapter_id. getView then hands the holder, item and position to
 * onItemAdapter to fill the row.
 */
package com.sylavio.cc.adapter.absadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.adapter.base.CommonAdapter;

import java.util.List;

/**
 * List adapter over a caller-owned list: each row is inflated from one layout, tagged with its item
 * under R.id.absadapter_id and filled by onItemAdapter.
 */
public abstract class AbsBaseAdapter<T> extends CommonAdapter<T> {
    /**
     * A free slot that subclasses and callers can use for extra row settings; this class only
     * stores it.
     */
    private Object options;

    public AbsBaseAdapter(Context context, List<T> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    /**
     * Its boolean result is not read by getView.
     */
    protected abstract boolean onItemAdapter(ViewHolder holder, T data, int position);

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // By the time this returns, bind has run, so the plain tag holds a ViewHolder.
        View view = super.getView(position, convertView, parent);
        onItemAdapter((ViewHolder) view.getTag(), getItem(position), position);
        return view;
    }

    @Override
    protected void bind(View view, T item) {
        // Only a row without a plain tag gets a holder, so a recycled row keeps its holder and its
        // cached lookups.
        if (view.getTag() == null) {
            view.setTag(new ViewHolder(view));
        }
        view.setTag(R.id.absadapter_id, item);
    }

    /**
     * Caches findViewById lookups per view id for one row.
     */
    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        private View getView(int id) {
            // SparseArray returns null both for an unknown id and for a stored null, so an id
            // missing from the layout is searched again on each call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public ImageView getImageView(int id) {
            return (ImageView) getView(id);
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }
    }
}
