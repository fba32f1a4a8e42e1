package com.sylavio.cc.activity.search;

/**
 * Page changes that TabHub hands on; scrolling is false when a tab click chose the page.
 */
public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position, boolean scrolling);
}
