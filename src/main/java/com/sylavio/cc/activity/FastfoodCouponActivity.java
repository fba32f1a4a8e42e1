/*
 * Lists coupon sellers in a grid whose adapter is bound to the sellers list. onCreate chooses two
 * columns for the cinema type and three otherwise, requests the fastfood seller list through
 * FastfoodSellerLoadHandler, then shows a loading dialog. appendSellers turns a JSON array into
 * SellerBean entries on that same list and refreshes the adapter.
 */
package com.sylavio.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.base.BaseActivity;
import com.sylavio.cc.adapter.base.CommonAdapter;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.ApiPath;
import com.sylavio.cc.dialog.LoadingDialog;
import com.sylavio.cc.model.SellerBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FastfoodCouponActivity extends BaseActivity {

    /**
     * Read from the type extra, and any value other than TYPE_CINEMA uses the three-column layout.
     */
    private int couponType = TYPE_FASTFOOD;
    private static final int TYPE_FASTFOOD = 0;
    private static final int TYPE_CINEMA = 1;
    private GridView gridView;
    private List<SellerBean> sellers = new ArrayList<>();
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            couponType = getIntent().getIntExtra("type", TYPE_FASTFOOD);
        }
        View v = View.inflate(this, R.layout.activity_fastfood_seller_grid, null);
        gridView = (GridView) v.findViewById(R.id.seller_grid);
        if (couponType == TYPE_CINEMA) {
            gridView.setNumColumns(2);
        }
        else {
            gridView.setNumColumns(3);
        }
        gridView.setOnItemClickListener(new FastfoodSellerClickListener(this));
        gridView.setOnItemLongClickListener(new FastfoodSellerLongClickListener(this));
        // The adapter shares the sellers list that appendSellers fills, so a refresh shows new
        // entries.
        gridView.setAdapter(new SellerListAdapter(this, this, sellers, R.layout.fastfood_coupon_grid_item));
        setContentWithBackground(v, 0xFFF1F1F1);
        setHeaderTitle("快餐优惠券");
        loadSellers(true);
        loadingDialog = LoadingDialog.showLoading(this, "载入中...");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadSellers(final boolean hasLoading) {
        // No request parameters are sent, and hasLoading is passed on to the handler.
        ApiClient.request(ApiPath.FASTFOOD_SELLERS, null, new FastfoodSellerLoadHandler(this, hasLoading));
    }

    void appendSellers(JSONArray sellerArray) {
        // A null or empty array leaves the list and adapter untouched; otherwise sellers are
        // appended, never replaced.
        if (sellerArray == null || sellerArray.length() == 0) return;
        for (int i = 0; i < sellerArray.length(); i++) {
            SellerBean bean = new SellerBean(sellerArray.optJSONObject(i));
            sellers.add(bean);
        }
        ((CommonAdapter) gridView.getAdapter()).refresh();
    }

}
