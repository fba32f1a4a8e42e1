/*
 * Binds ActivityModel items into list rows showing a photo, title, seller, join date and an intro
 * line. getView reuses recycled rows through a ViewHolder kept in the view's tag. It returns a row
 * without binding while the MyListView is measuring. The intro text is picked from apply_type and
 * the shape of apply_content.
 */
package com.sylavio.cc.adapter;

import android.content.Context;
import android.text.Html;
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

public class ActivityApplyAdapter extends ArrayAdapter<ActivityModel> {

    private ArrayList<ActivityModel> followData;
    private LayoutInflater inflater;
    private int resId = R.layout.adapter_activity_apply;
    /**
     * The holder is a single field that each getView call reassigns, so it is only valid for the
     * row being bound in that call.
     */
    private ViewHolder holder;
    private MyListView listview;

    public ActivityApplyAdapter(Context context,
            ArrayList<ActivityModel> followData, MyListView listview) {
        super(context, R.layout.adapter_activity_apply, followData);
        inflater = LayoutInflater.from(context);
        this.followData = followData;
        this.listview = listview;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(resId, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.join_date = (TextView) view.findViewById(R.id.end_date);
            holder.intro = (TextView) view.findViewById(R.id.intro);
            holder.photo = (CustomNetworkImageView) view
                    .findViewById(R.id.photo);
            holder.view_activity = view.findViewById(R.id.view_activity);
            holder.seller = (TextView) view.findViewById(R.id.seller);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // While the list is measuring, the row is returned without filling any data, which skips
        // the image and text work for that pass.
        if (listview != null && listview.isOnMeasure()) {
            return view;
        }

        final ActivityModel item = followData.get(position);
        if (item == null) {
            return view;
        }
        // The item is stored under a keyed tag, so the untagged slot keeps the ViewHolder set
        // above.
        view.setTag(R.string.tag1, item);
        holder.photo.setDefaultAndErrorImageResId(R.drawable.default_photo);
        // A URL made only of spaces is treated as missing, and the row then keeps the default
        // image set on the line above.
        if (item.pic != null && !item.pic.replace(" ", "").equals("")) {
            holder.photo.setImageUrlCorner(item.pic);
        }
        holder.title.setText(item.title);
        holder.seller.setText("商家：" + item.seller);
        holder.join_date
                .setText("参与日期：" + Util.timestamp2Date(item.create_time));

        // 处理内容
        String[] parts = null;
        // The ASCII colon is tried first, then the full-width colon. For example, "Size:XL" splits
        // into ["Size", "XL"], while "a:b:c" gives three parts and falls through to the plain-text
        // branch.
        if (item.apply_content.contains(":")) {
            parts = item.apply_content.split(":");
        } else if (item.apply_content.contains("：")) {
            parts = item.apply_content.split("：");
        }
        // Type "3" shows the card title and puts the item on the intro view. The other branches
        // clear that tag, so a recycled row does not keep a stale item.
        if ("3".equals(item.apply_type)) {
            holder.intro.setTag(item);
            holder.intro.setText(Html.fromHtml("恭喜您获得：" + "<font color='#434546'>"
                    + item.card_title + "</font>"));
        } else if (parts != null && parts.length == 2) {
            // For a two-part content, the label is written after item.intro and the value is shown
            // in red.
            holder.intro.setTag(null);
            holder.intro.setText(Html.fromHtml(item.intro + parts[0] + "： "
                    + "<font color='#d5262a'>" + parts[1] + "</font>"));
        } else {
            holder.intro.setTag(null);
            // With no colon, or with more than one, intro and content are joined as plain text.
            holder.intro.setText(item.intro + item.apply_content);
        }

        return view;
    }

    private static class ViewHolder {
        TextView title;
        TextView join_date;
        TextView intro;
        TextView seller;
        View view_activity;
        CustomNetworkImageView photo;
    }
}
