package com.sylavio.cc.activity;

import com.sylavio.cc.view.ListScrollListener;

/**
 * Loads the next page of orders when the last row shows and no load is running.
 */
public class OrderScrollListener extends ListScrollListener {
	private OrderActivity activity;

	public OrderScrollListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		if (!activity.loading) {
			activity.loadOrders();
		}
	}
}
