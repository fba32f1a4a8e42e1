package com.sylavio.cc.activity;

import android.view.View;

/**
 * Picks every row of the current page, or none when all are picked.
 */
public class JoinHistorySelectListener implements View.OnClickListener {
    private final JoinHistoryActivity activity;

    public JoinHistorySelectListener(JoinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean all = !activity.selectView.isSelected();
        activity.getCurrentFragment().selectAll(all);
        activity.setSelectedState(all);
    }
}
