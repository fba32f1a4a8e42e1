package com.sylavio.cc.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.base.BaseActivity;

/**
 * A flash sale, given by its id in the "activity_id" extra.
 */
public class TimeDetailActivity extends BaseActivity {
    String flashSaleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flashSaleId = getIntent().getStringExtra("activity_id");
        setContentView(new FrameLayout(this));
        setHeaderTitle("限时抢购");
    }
}
