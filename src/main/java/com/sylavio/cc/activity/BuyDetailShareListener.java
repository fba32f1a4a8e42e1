package com.sylavio.cc.activity;

import android.view.View;

/**
 * The share icon of the goods detail.
 */
public class BuyDetailShareListener implements View.OnClickListener {
    private final BuyDetailActivity activity;

    public BuyDetailShareListener(BuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onShare();
    }
}
