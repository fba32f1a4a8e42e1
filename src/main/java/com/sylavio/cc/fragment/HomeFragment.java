/*
 * An empty BaseFragment page under its own tag; newInstance only returns a new instance.
 */
package com.sylavio.cc.fragment;

import com.sylavio.cc.fragment.base.BaseFragment;

public class HomeFragment extends BaseFragment {
    public static final String TAG = HomeFragment.class.getCanonicalName();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
