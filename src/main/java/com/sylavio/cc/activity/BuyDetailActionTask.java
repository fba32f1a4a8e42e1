package com.sylavio.cc.activity;

import android.os.AsyncTask;

/**
 * Runs an action of the goods detail once the main thread is free: 2 shares, 4 applies again.
 */
public class BuyDetailActionTask extends AsyncTask<Integer, Void, Integer> {
    static final int SHARE = 2;
    static final int APPLY = 4;
    private final BuyDetailActivity activity;

    public BuyDetailActionTask(BuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Integer... actions) {
        return actions[0];
    }

    @Override
    protected void onPostExecute(Integer action) {
        if (activity.isFinishing()) {
            return;
        }
        if (action == SHARE) {
            activity.showShare();
        } else if (action == APPLY) {
            activity.requestActivity();
        }
    }
}
