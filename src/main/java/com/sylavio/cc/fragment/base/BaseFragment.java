package com.sylavio.cc.fragment.base;

import android.support.v4.app.Fragment;

/**
 * A tab page of activity.MainActivity, kept in the fragment manager under its class name.
 */
public abstract class BaseFragment extends Fragment {

    public String getFragmentTag() {
        return getClass().getCanonicalName();
    }
}
