package com.sylavio.cc.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.base.BaseActivity;

/**
 * The search screen the main screen's search button opens.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setHeaderTitle("搜索");
    }
}
