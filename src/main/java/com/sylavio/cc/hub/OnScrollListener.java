package com.sylavio.cc.hub;

/**
 * Told the vertical scroll position of a view.ElasticityScrollView.
 */
public interface OnScrollListener {
    void onScroll(float scrollY);
}
