/*
 * A WorthHomeFragment whose category tabs come from the "cheap_bar" key, with "推荐" as its default
 * category list and its own tag and Umeng key prefix. Each tab page is a new CouponSubFragment.
 */
package com.sylavio.cc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sylavio.cc.fragment.abstracts.BaseFragment;

/**
 * The "白菜价" tab: categories from the "cheap_bar" key, one CouponSubFragment per category.
 */
public class CabbageHomeFragment extends WorthHomeFragment {
    public static final String TAG = CabbageHomeFragment.class.getCanonicalName();

    public static BaseFragment getTabFragment() {
        return new CabbageHomeFragment();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public String getUmengKey() {
        return "26cheap_tab_";
    }

    @Override
    protected String[] getDefaultCategory() {
        return new String[]{"推荐"};
    }

    @Override
    protected String getCategoriesKey() {
        return "cheap_bar";
    }

    @Override
    public Fragment getFragment(int position) {
        CouponSubFragment fragment = new CouponSubFragment();
        Bundle args = new Bundle();
        // categories[position] must exist, so position has to stay below the number of loaded
        // categories.
        args.putString("category", categories[position]);
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }
}
