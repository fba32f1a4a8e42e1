/*
 * Shows activity rows from an ArrayAdapter over the caller's list. Each row reuses convertView
 * when given one and is filled from its ActivityModel. While the attached MyListView reports it is
 * measuring, getView returns the row unfilled.
 */
package com.sylavio.cc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.model.ActivityModel;
import com.sylavio.cc.util.Util;
import com.sylavio.cc.view.CustomNetworkImageView;
import com.handmark.pulltorefresh.library.MyListView;

import java.util.ArrayList;

/**
 * Activity rows (picture, title, seller, end date). Each row carries the activity id under tag1,
 * which the screens hand on to DetailActivity.
 */
public class ActivityAdapter extends ArrayAdapter<ActivityModel> {
    private LayoutInflater inflater;
    /**
     * May be null; then every getView call binds its row.
     */
    private MyListView listview;

    public ActivityAdapter(Context context, ArrayList<ActivityModel> data, MyListView listview) {
        super(context, R.layout.adapter_activity, data);
        inflater = LayoutInflater.from(context);
        this.listview = listview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new one is inflated from adapter_activity.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.adapter_activity, null);
        // During a measure pass the row is returned without binding, so measuring does no image
        // loading or text setting.
        if (listview != null && listview.isOnMeasure()) {
            return view;
        }
        ActivityModel item = getItem(position);
        view.setTag(R.string.tag1, item.activity_id);
        CustomNetworkImageView photo = (CustomNetworkImageView) view.findViewById(R.id.photo);
        // The default image also stands in when loading fails. A null or blank pic leaves it set.
        photo.setDefaultAndErrorImageResId(R.drawable.default_photo);
        // Blank means nothing left after removing spaces, e.g. "  " counts as no picture.
        if (item.pic != null && !item.pic.replace(" ", "").equals("")) {
            photo.setImageUrlCorner(item.pic);
        }
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        ((TextView) view.findViewById(R.id.seller)).setText("商家：" + item.seller);
        ((TextView) view.findViewById(R.id.end_date)).setText("截止日期：" + Util.timestamp2Date(item.end_date));
        return view;
    }
}
