package com.sylavio.cc.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.activity.search.fragment.CpCategoryFragment;

/**
 * The coupon search screen of the home tab: page 0 holds the search history and the hot keywords,
 * page 1 the recommended sellers (CpCategoryFragment at each position).
 */
public class CpCategoryActivity extends BaseActionBarActivity implements TabSet {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle("搜索");
        new TabHub(this, (ViewPager) findViewById(R.id.mViewPager), (LinearLayout) findViewById(R.id.tabWidget),
                new String[]{"热门搜索", "热门品牌"}, false);
    }

    /**
     * Searches the goods for a keyword the user picked.
     */
    public void actionSearch(String keyword) {
        Intent intent = new Intent(this, GoodsCategory2Activity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public FragmentManager getTabFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Context getTabContext() {
        return this;
    }

    @Override
    public int getIndicatorType() {
        return 1;
    }

    @Override
    public boolean isWrapContentTab() {
        return false;
    }

    @Override
    public int getTabPadding() {
        return 0;
    }

    @Override
    public Fragment createFragment(int position) {
        return CpCategoryFragment.getFragment(position);
    }

    @Override
    public int getDefaultIndex() {
        return 0;
    }
}
