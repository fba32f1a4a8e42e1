/*
 * An empty BaseFragment page with its own tag; newInstance just returns a new instance.
 */
package com.sylavio.cc.fragment;

import com.sylavio.cc.fragment.base.BaseFragment;

public class DailyFragment extends BaseFragment {
    public static final String TAG = DailyFragment.class.getCanonicalName();

    public static DailyFragment newInstance() {
        return new DailyFragment();
    }
}
