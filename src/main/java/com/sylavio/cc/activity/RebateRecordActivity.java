/*
 * TabHub builds a tab strip over the ViewPager from the three titles. It asks this activity, as
 * its TabSet, for each page's fragment and for the strip's settings.
 */
package com.sylavio.cc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.activity.search.TabHub;
import com.sylavio.cc.activity.search.TabSet;
import com.sylavio.cc.fragment.AllRecordFragment;
import com.sylavio.cc.fragment.InvalidRecordFragment;
import com.sylavio.cc.fragment.ManageRecordFragment;

/**
 * The signed-in user's rebate records, one page per tab: all, in progress (manage) and invalid
 * (lose).
 */
public class RebateRecordActivity extends BaseActionBarActivity implements TabSet {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setTitle("返利记录");
        new TabHub(this, (ViewPager) findViewById(R.id.mViewPager), (LinearLayout) findViewById(R.id.tabWidget),
                new String[]{"全部", "进行中", "已失效"}, false);
    }

    @Override
    public FragmentManager getTabFragmentManager() {
        // Returns the support manager because the pages are support-library fragments.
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
        // Position 0 gives all records, 1 the ones in progress, and any other position the invalid
        // ones.
        return position == 0 ? new AllRecordFragment() : position == 1 ? new ManageRecordFragment() : new InvalidRecordFragment();
    }

    @Override
    public int getDefaultIndex() {
        // The screen opens on the first tab, which shows all records.
        return 0;
    }
}
