/*
 * Acts as the ViewPager's fragment adapter and also builds the matching row of tab views, one per
 * category, inside the given LinearLayout. The constructor configures the pager, then
 * showTabCategory inflates the tabs, asks TabSet for one fragment per tab, attaches this adapter
 * and listener, and selects the default page. Tab taps and swipes both end in onPageSelected,
 * which restyles the tabs through setCouponSelection, logs an analytics event when a key is set,
 * and forwards to the optional PageChangeListener. The scrolling flag tells that listener whether
 * a selection came from a tap (false) or not.
 */
package com.sylavio.cc.activity.search;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.hub.ReSelect;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.view.AutoScrollViewsPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TabHub extends FragmentStatePagerAdapter implements
        ViewPager.OnPageChangeListener, View.OnClickListener, ReSelect {
    /**
     * When true, the tab at index 1 has its image made visible as the tabs are built; every other
     * tab's image is hidden.
     */
    private boolean isShowImag = false;
    private TabSet mSet;
    private List<Fragment> list;
    private ViewPager mViewPager;
    private LinearLayout tabWidget;
    private PageChangeListener onPageChangeListener;// 页面切换监听
    /**
     * Cleared by onClick just before a tab jumps the pager and set again after each
     * onPageSelected, so the listener receives false for tab taps.
     */
    private boolean scrolling = false;

    /**
     * 标签分类
     */
    private String[] categories;

    private String umeng_key;

    /**
     * Offset added to the page number in analytics event names, so pages count from um_index + 1.
     */
    private int um_index = 0;

    /**
     * initView runs before showTabCategory because the pager is adjusted before this adapter is
     * attached to it.
     */
    public TabHub(TabSet set, ViewPager vp, LinearLayout mTabWidget,
                  String[] categories, boolean isShowImage) {
        super(set.getTabFragmentManager());
        this.mSet = set;
        this.mViewPager = vp;
        this.tabWidget = mTabWidget;
        this.categories = categories;
        this.isShowImag = isShowImage;
        Logger.debug("=================TabHub=====isShowImag===" + isShowImag);
        initView();
        showTabCategory();
    }

    private void initView() {
        // Only an AutoScrollViewsPager is adjusted; its scroll slop is doubled, so a longer drag
        // is needed before a swipe starts.
        if (mViewPager instanceof AutoScrollViewsPager) {
            AutoScrollViewsPager viewPager = (AutoScrollViewsPager) mViewPager;
            viewPager.setMeasure(false);
            viewPager.setBaseScrollSlop(viewPager.getBaseScrollSlop() * 2);
            viewPager.setSlideBorderMode(0);
            viewPager.setBorderAnimation(false);
        }
    }
    public void showTabCategory() {
        Logger.debug("============TabHub====showTabCategory=========================");
        // Tabs and fragments are built only while the tab row is empty, so a repeat call adds no
        // duplicate tabs and keeps the existing fragment list.
        if (tabWidget.getChildCount() == 0) {
            list = new ArrayList<>();
            for (int i = 0; i < categories.length; i++) {
                // The layout's root view must be a SelectTabLayout, or the cast below fails.
                View tab = View.inflate(mSet.getTabContext(), R.layout.adapter_category2, null);
                ((SelectTabLayout) tab).setIndicatorType(mSet.getIndicatorType());
                TextView category = (TextView) tab.findViewById(R.id.category);
                // 设置 图片显示
                category_image = ((ImageView) tab.findViewById(R.id.category_image));
                category.setText(categories[i]);
                // Wrap-content tabs get side padding from TabSet; otherwise each tab gets weight
                // 1, so all tabs share the row width equally.
                if (mSet.isWrapContentTab()) {
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    tabWidget.addView(tab, params);
                    int p = mSet.getTabPadding();
                    tab.setPadding(p, 0, p, 0);
                } else {
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    tabWidget.addView(tab, params);
                }
                tab.setClickable(true);
                tab.setOnClickListener(this);
                // The position tag is what onClick reads to know which page to open.
                tab.setTag(i);
                list.add(mSet.createFragment(i));
                if (isShowImag && (i == 1)) {
                    Logger.debug("==========TabHub==我显示了============");
                    category_image.setVisibility(View.VISIBLE);
                } else {
                    Logger.debug("==========TabHub===我隐藏了============");
                    category_image.setVisibility(View.GONE);
                }
            }
            // The adapter is attached only after the fragment list is full, so getCount reports
            // every tab.
            mViewPager.setAdapter(this);
            mViewPager.addOnPageChangeListener(this);
            int index = mSet.getDefaultIndex();
            mViewPager.setCurrentItem(index);
            if (umeng_key != null) {
                MobclickAgent.onEvent(mSet.getTabContext(), umeng_key + (um_index + index + 1));
            }
            setCouponSelection(index);
        }
    }

    private ImageView category_image;
    /**
     * 处理标签选中态显示
     */
    private void setCouponSelection(int index) {
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View child = tabWidget.getChildAt(i);
            TextView category = (TextView) child.findViewById(R.id.category);
            ImageView image = (ImageView) child.findViewById(R.id.category_image);
            // Once page 1 is both current and selected, every tab's image is hidden and the
            // "tabshow" preference is removed, which showHighTabImg later reads as false.
            if (mViewPager.getCurrentItem() == 1 && index == 1) {
                image.setVisibility(View.GONE);
                ConfigValues.getPreferences().edit().remove("tabshow").apply();
            }
            // The selected tab is drawn at 16sp and marked selected; the others drop to 14sp.
            if (index == i) {
                category.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                child.setSelected(true);
            } else {
                category.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                child.setSelected(false);
            }
        }
    }

    // 页面切换监听
    public void setOnPageChangeListener(PageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public TabSet getSet() {
        return mSet;
    }

    public void setSet(TabSet mSet) {
        this.mSet = mSet;
    }

    public int getCurrentIndex() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    @Override
    public Fragment getItem(int position) {
        // Valid only after showTabCategory has built the list; before that getCount returns 0, so
        // the pager never asks.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Parcelable saveState() {
        // Below API 17 no state is saved, so fragments are recreated fresh rather than restored.
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 ? null : super.saveState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Example: key "tab_", um_index 2 and page 0 give the event name "tab_3".
        if (umeng_key != null) {
            MobclickAgent.onEvent(mSet.getTabContext(), umeng_key + (um_index + arg0 + 1));
        }
        setCouponSelection(arg0);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(arg0, scrolling);
        }
        // Reset to true so a later selection not started by a tap reaches the listener with true.
        scrolling = true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only views tagged with an Integer (the tabs) switch pages, and the jump is made without
        // smooth scrolling.
        if (v.getTag() instanceof Integer) {
            int index = (int) v.getTag();
            // 点击标签，不支持滚动动画
            scrolling = false;
            mViewPager.setCurrentItem(index, false);
        }
    }

    public void setUmeng_key(String key) {
        this.umeng_key = key;
        // The constructor selected the default page before a key could be set: it is logged here.
        if (key != null && list != null) MobclickAgent.onEvent(mSet.getTabContext(), key + (um_index + getCurrentIndex() + 1));
    }

    public void setUm_index(int um_index) {
        this.um_index = um_index;
    }

    @Override
    public void onReSelect() {
        // The current page's fragment must implement ReSelect; the call is passed on to it.
        if (list == null || list.isEmpty()) {
            return;
        }
        ReSelect rs = (ReSelect) list.get(mViewPager.getCurrentItem());
        rs.onReSelect();
    }

    public void showHighTabImg() {
        // Only tab 1 has an image to show; this needs showTabCategory to have built it.
        ImageView category_image = (ImageView) tabWidget.getChildAt(1).findViewById(R.id.category_image);
        // The image shows only while "tabshow" is true; a missing key counts as false.
        if (ConfigValues.getPreferences().getBoolean("tabshow", false)) {
            category_image.setVisibility(View.VISIBLE);
        } else {
            category_image.setVisibility(View.GONE);
        }
    }
}
