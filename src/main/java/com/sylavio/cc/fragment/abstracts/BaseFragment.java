package com.sylavio.cc.fragment.abstracts;

import android.support.v4.app.Fragment;

import com.sylavio.cc.hub.ReSelect;

/**
 * A page of the main screen; getTagName() is its fragment tag.
 */
public abstract class BaseFragment extends Fragment implements ReSelect {
    public abstract String getTagName();

    @Override
    public void onReSelect() {
    }
}
