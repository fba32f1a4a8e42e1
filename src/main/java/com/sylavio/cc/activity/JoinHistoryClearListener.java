package com.sylavio.cc.activity;

import android.view.View;

/**
 * Clears the picked rows of the current page.
 */
public class JoinHistoryClearListener implements View.OnClickListener {
    private final JoinHistoryActivity activity;

    public JoinHistoryClearListener(JoinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getCurrentFragment().clearSelected();
    }
}
