package com.sylavio.cc.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sylavio.cc.fragment.JoinHistoryFragment;

/**
 * Turning the page leaves edit mode on every page.
 */
public class JoinHistoryPageListener implements ViewPager.OnPageChangeListener {
    private final JoinHistoryActivity activity;

    public JoinHistoryPageListener(JoinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JoinHistoryFragment) {
                ((JoinHistoryFragment) fragment).setEditMode(false);
            }
        }
        activity.exitEditMode();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
