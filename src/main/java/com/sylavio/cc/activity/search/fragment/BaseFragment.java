package com.sylavio.cc.activity.search.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the search screen: its position among the pages and the height its content needs.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getPosition();

    public abstract int getContentHeight();
}
