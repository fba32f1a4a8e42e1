package com.sylavio.cc.view;

import android.widget.AbsListView;

/**
 * Calls {@link #onLoadMore()} when the list is scrolled so that its last row shows.
 */
public abstract class ListScrollListener implements AbsListView.OnScrollListener {

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onLoadMore();
        }
    }
}
