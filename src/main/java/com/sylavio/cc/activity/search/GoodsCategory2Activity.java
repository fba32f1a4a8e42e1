package com.sylavio.cc.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;

/**
 * The goods search screen. Opened from the main screen's search button, or with the extra
 * "keyword" by CpCategoryActivity.actionSearch, whose keyword it shows as its title.
 */
public class GoodsCategory2Activity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        String keyword = getIntent().getStringExtra("keyword");
        setTitle(TextUtils.isEmpty(keyword) ? "搜索" : keyword);
    }
}
