/*
 * Binds DayliBean goods rows from item_daily through CommonAdapter: title, price and image.
 */
package com.sylavio.cc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.adapter.base.CommonAdapter;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Goods rows; each row carries its DayliBean under the tag R.id.savemoneyitem.
 */
public class DailyAdapter extends CommonAdapter<DayliBean> {

    public DailyAdapter(Context context, List<DayliBean> list) {
        super(context, list, R.layout.item_daily);
    }

    @Override
    protected void bind(View view, DayliBean bean) {
        // Click handlers can read the row's bean back from this tag.
        view.setTag(R.id.savemoneyitem, bean);
        ((TextView) view.findViewById(R.id.title)).setText(bean.title);
        ((TextView) view.findViewById(R.id.price)).setText(bean.price);
        // The image is loaded asynchronously by Universal Image Loader, with
        // R.mipmap.resqure_750_420 passed to ImageOptions.create.
        ImageLoader.getInstance().displayImage(bean.imageUrl, (ImageView) view.findViewById(R.id.image),
                ImageOptions.create(R.mipmap.resqure_750_420, false));
    }
}
