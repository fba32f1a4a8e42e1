package com.sylavio.cc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sylavio.cc.util.ToastUtils;
import com.sylavio.cc.model.SellerBean;

/**
 * A long press on a seller shows its full name.
 */
public class FastfoodSellerLongClickListener implements AdapterView.OnItemLongClickListener {
    private final FastfoodCouponActivity activity;

    public FastfoodSellerLongClickListener(FastfoodCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ToastUtils.show(((SellerBean) parent.getItemAtPosition(position)).title);
        return true;
    }
}
