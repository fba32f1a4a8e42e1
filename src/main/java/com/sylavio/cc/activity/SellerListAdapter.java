/*
 * Binds each SellerBean of the list to a grid cell built from layoutRes: the title goes into the
 * cell's text view and the logo into its image view.
 */
package com.sylavio.cc.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylavio.cc.R;
import com.sylavio.cc.adapter.base.CommonAdapter;
import com.sylavio.cc.model.SellerBean;
import com.sylavio.cc.util.ImageOptions;

import java.util.List;

/**
 * The seller grid of FastfoodCouponActivity: logo and name.
 */
public class SellerListAdapter extends CommonAdapter<SellerBean> {

    public SellerListAdapter(Context context, FastfoodCouponActivity activity, List<SellerBean> sellers, int layoutRes) {
        super(context, sellers, layoutRes);
    }

    @Override
    protected void bind(View view, SellerBean seller) {
        ((TextView) view.findViewById(R.id.seller_title)).setText(seller.title);
        // Universal Image Loader fetches the logo URL into the cell's image view, using options
        // built from R.mipmap.imgdefault1.
        ImageLoader.getInstance().displayImage(seller.logo, (ImageView) view.findViewById(R.id.seller_logo),
                ImageOptions.create(R.mipmap.imgdefault1, false));
    }
}
