package com.sylavio.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylavio.cc.model.SellerBean;

/**
 * A tapped seller opens its coupon list.
 */
public class FastfoodSellerClickListener implements AdapterView.OnItemClickListener {
    private final FastfoodCouponActivity activity;

    public FastfoodSellerClickListener(FastfoodCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SellerBean seller = (SellerBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, ShowFastFoodList.class);
        intent.putExtra("seller_id", seller.id);
        intent.putExtra("seller_title", seller.title);
        activity.startActivity(intent);
    }
}
