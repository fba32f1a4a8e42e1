package com.sylavio.cc.adapter.absadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.R;

import java.util.List;

/**
 * List adapter over a caller-owned list: each row is inflated from one layout, tagged with its item
 * under R.id.absadapter_id and filled by onItemAdapter.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data;
    private final int layoutRes;
    private Object options;

    public AbsBaseAdapter(Context context, List<T> data, int layoutRes) {
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    protected abstract boolean onItemAdapter(ViewHolder holder, T data, int position);

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        T item = getItem(position);
        convertView.setTag(R.id.absadapter_id, item);
        onItemAdapter((ViewHolder) convertView.getTag(), item, position);
        return convertView;
    }

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        private View getView(int id) {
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
