/*
 * An empty BaseFragment page with its own tag; newInstance returns a fresh instance.
 */
package com.sylavio.cc.fragment;

import com.sylavio.cc.fragment.base.BaseFragment;

public class CouponFragment extends BaseFragment {
    public static final String TAG = CouponFragment.class.getCanonicalName();

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }
}
