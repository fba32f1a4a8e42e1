/*
 * Pager adapter that hands out a fixed list of fragments and reads each page's title from a
 * parallel list at the same index.
 */
package com.sylavio.cc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the join history under their tab titles.
 */
public class JoinHistoryPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public JoinHistoryPagerAdapter(Context context, List<String> titles, List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the page's fragment is not already in the
        // FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments, so titles needs at least as many entries, or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
