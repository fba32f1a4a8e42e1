package com.sylavio.cc.activity;

import android.view.View;

/**
 * The "编辑" button: enters edit mode on the current page, or leaves it ("完成").
 */
public class JoinHistoryEditListener implements View.OnClickListener {
    private final JoinHistoryActivity activity;

    public JoinHistoryEditListener(JoinHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomView.getVisibility() == View.VISIBLE) {
            activity.exitEditMode();
        } else {
            activity.bottomView.setVisibility(View.VISIBLE);
            activity.setSelectedState(false);
            activity.getCurrentFragment().setEditMode(true);
            activity.setRightButtonText("完成");
        }
    }
}
