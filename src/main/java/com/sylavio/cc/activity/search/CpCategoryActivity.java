package com.sylavio.cc.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.activity.search.fragment.CpCategoryFragment;

/**
 * The coupon search screen of the home tab: a keyword field, then page 0 with the search history and
 * the hot keywords, page 1 the recommended sellers (CpCategoryFragment at each position).
 */
public class CpCategoryActivity extends BaseActionBarActivity implements TabSet {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_category);
        setTitle("搜索");
        final TabHub tabHub = new TabHub(this, (ViewPager) findViewById(R.id.mViewPager), (LinearLayout) findViewById(R.id.tabWidget),
                new String[]{"热门搜索", "热门品牌"}, false);
        final EditText keywordView = (EditText) findViewById(R.id.search_keyword);
        setRightTxt("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed keyword goes the way a picked hot key goes (tag2 is the fallback tag the
                // page reads); a blank entry hands on no keyword.
                String keyword = keywordView.getText().toString().trim();
                v.setTag(R.string.tag2, keyword.isEmpty() ? null : keyword);
                ((CpCategoryFragment) tabHub.getItem(0)).onItemClick(null, v, 0, 0);
            }
        });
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
