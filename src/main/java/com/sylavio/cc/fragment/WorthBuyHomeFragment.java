/*
 * Hosts a row of category tabs over a pager of child fragments. onActivityCreated calls initView
 * to find and tune the views, and then showTabCategory. showTabCategory builds one tab per
 * category name, taken from the "worth_bar" JSON config or else the two defaults, but creates
 * pages only for the first two positions. A tab click and a page swipe both mark the chosen tab
 * through setCouponSelection. A page change also records nowIndex, which onReSelect uses to pass
 * re-selection on to the visible child.
 */
package com.sylavio.cc.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylavio.cc.R;
import com.sylavio.cc.adapter.MyFragmentPagerAdapter;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.fragment.abstracts.BaseFragment;
import com.sylavio.cc.util.n;
import com.sylavio.cc.view.AutoScrollViewsPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**@description 值得买
 *
 *
 * **/
public class WorthBuyHomeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = WorthBuyHomeFragment.class.getCanonicalName();
    /**
     * Pages in pager order; page i matches the tab tagged i, and only positions 0 and 1 ever get a
     * page.
     */
    List<BaseFragment> fragmentList = new ArrayList<>();
    private LinearLayout tabWidget;
    private AutoScrollViewsPager fragmentViewpager;
    /**
     * Default tab labels, replaced when the "worth_bar" config parses to a list that n.a does not
     * reject.
     */
    private String[] categories = new String[]{"推荐","全部"};
    /**
     * Stays -1 until the tabs are built, so onReSelect does nothing before then.
     */
    private int nowIndex=-1;
    public static BaseFragment getTabFragment() {
        return new WorthBuyHomeFragment();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_worthbuyhome, container, false);
    }

    @Override
    public void onReSelect() {
        super.onReSelect();
        // Passes re-selection on to the page now shown, once the tabs exist.
        if(fragmentList!=null && !fragmentList.isEmpty() && nowIndex!=-1){
            BaseFragment baseFragment = fragmentList.get(nowIndex);
            if(baseFragment!=null){
                baseFragment.onReSelect();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because showTabCategory uses tabWidget and fragmentViewpager.
        initView(getView());
        showTabCategory();

    }

    private void initView(View view) {
        tabWidget = (LinearLayout) view.findViewById(R.id.tabWidget);
        fragmentViewpager = (AutoScrollViewsPager) view.findViewById(R.id.mViewPager);
        fragmentViewpager.setMeasure(false);
        fragmentViewpager.setBaseScrollSlop(fragmentViewpager.getBaseScrollSlop() * 2);
        fragmentViewpager.setSlideBorderMode(0);
        fragmentViewpager.setBorderAnimation(false);
    }


    @Override
    public void onClick(View v) {
        // A tab past the last page has no page of its own, so tapping it changes nothing.
        if (v.getTag() instanceof Integer && (Integer) v.getTag() < fragmentList.size()) {
            // The tag is the tab's position, set when the tab was built.
            int index = (Integer) v.getTag();
            // Highlights the tab before switching pages; the page listener then highlights it
            // again and logs the event.
            setCouponSelection(index);
            fragmentViewpager.setCurrentItem(index);
        }
    }

    private void showTabCategory() {
        // Builds the tabs only while tabWidget is empty, so a repeat call on the same view adds no
        // duplicate tabs; a fresh view starts its pages afresh too.
        if (tabWidget.getChildCount() == 0) {
            fragmentList.clear();
            // The config value is read as a JSON array of strings; for example, three names give
            // three tabs.
            String category = ConfigValues.b().getString("worth_bar", null);
            if(!TextUtils.isEmpty(category)){
                List<String> tempcategories = JSON.parseArray(category,String.class);
                if(!n.a(tempcategories)){
                    categories=new String[tempcategories.size()];
                    // Copies the parsed names into a new array of the same length, so the loop
                    // below makes one tab per name.
                    for (int i = 0; i < categories.length; i++) {
                            categories[i]=tempcategories.get(i);
                    }
                }
            }

            for (int i = 0; i < categories.length; i++) {
                View itemView = View.inflate(getActivity(), R.layout.adapter_category, null);
                TextView categoryTextView = (TextView) itemView.findViewById(R.id.category);
                categoryTextView.setText(categories[i]);
                // Zero width with weight 1 splits the strip equally; for example, three tabs each
                // take a third.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                tabWidget.addView(itemView, mParams);
                itemView.setClickable(true);
                itemView.setOnClickListener(this);
                // The tab's position, read back in onClick.
                itemView.setTag(i);

                BaseFragment baseFragment = null;
                // Only positions 0 and 1 get a page; with three names, the third tab skips the
                // bundle and the add, so fragmentList holds two pages.
                switch (i) {
                    case 0:
                        baseFragment = new WorthBuyingHomeFragment();
                        break;
                    case 1:
                        baseFragment = new WorthBuyingFindFragment();
                        break;
                    default:
                        continue;
                }
                // Each page receives its label under "category" and its position under "index".
                Bundle bundle = new Bundle();
                bundle.putString("category", categories[i]);
                bundle.putInt("index",i);
                baseFragment.setArguments(bundle);
                fragmentList.add(baseFragment);

            }
            // The child fragment manager ties the pages to this fragment's lifecycle.
            MyFragmentPagerAdapter fragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
            fragmentViewpager.setAdapter(fragmentAdapter);
            fragmentViewpager.addOnPageChangeListener(new MyOnPageChangeListener());
            fragmentViewpager.setCurrentItem(0);
            // The event suffix is the 1-based position; onPageSelected uses arg0 + 1, so page 0
            // logs ..._1 there too.
            MobclickAgent.onEvent(getActivity(),"28worth_buy_hometab_1");
            nowIndex = 0;
            setCouponSelection(nowIndex);

        }
    }


    /**
     * 设置选中当前导航
     *
     * @param index
     */
    private void setCouponSelection(int index) {
        // Marks exactly the tab at index as selected; an index outside the range clears them all.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildAt(i).setSelected(index == i);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Records the visible page so that onReSelect reaches the right child.
            nowIndex=arg0;
            MobclickAgent.onEvent(getActivity(),"28worth_buy_hometab_"+(arg0+1));
            setCouponSelection(arg0);
        }
    }
}
