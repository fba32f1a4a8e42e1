package com.sylavio.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Goods rows; each row carries its DayliBean under the tag R.id.savemoneyitem.
 */
public class DailyAdapter extends BaseAdapter {
    private final Context context;
    private final List<DayliBean> list;

    public DailyAdapter(Context context, List<DayliBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DayliBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daily, parent, false);
        }
        DayliBean bean = getItem(position);
        convertView.setTag(R.id.savemoneyitem, bean);
        ((TextView) convertView.findViewById(R.id.title)).setText(bean.title);
        ((TextView) convertView.findViewById(R.id.price)).setText(bean.price);
        ImageLoader.getInstance().displayImage(bean.imageUrl, (ImageView) convertView.findViewById(R.id.image),
                ImageOptions.create(R.mipmap.resqure_750_420, false));
        return convertView;
    }
}
