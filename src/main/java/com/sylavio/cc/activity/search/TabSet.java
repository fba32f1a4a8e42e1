package com.sylavio.cc.activity.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * What a TabHub asks of the screen that holds its tab strip and pager.
 */
public interface TabSet {
    FragmentManager getTabFragmentManager();

    Context getTabContext();

    int getIndicatorType();

    boolean isWrapContentTab();

    int getTabPadding();

    Fragment createFragment(int position);

    int getDefaultIndex();
}
