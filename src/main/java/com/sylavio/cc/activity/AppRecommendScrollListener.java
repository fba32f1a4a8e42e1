package com.sylavio.cc.activity;

import com.sylavio.cc.view.ListScrollListener;

/**
 * Loads the next page of recommended apps when the last row shows and no load is running.
 */
public class AppRecommendScrollListener extends ListScrollListener {
	private APPRecommendActivity activity;

	public AppRecommendScrollListener(APPRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (!activity.loading) {
			activity.loading = true;
			activity.loadPage();
		}
	}
}
