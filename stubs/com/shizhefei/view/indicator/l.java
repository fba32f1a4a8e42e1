// Stand-in for the shizhefei ViewPagerIndicator library, its indicator/pager binding under the
// obfuscated name l: a(adapter) puts the adapter on the pager and one text tab per page (the
// adapter's page title) on the strip; tapping a tab opens its page, paging selects its tab.
// a() is the current page.
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class l {
    private final g indicator;
    private final ViewPager viewPager;

    public l(g indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                l.this.indicator.select(position);
            }
        });
    }

    public void a(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        indicator.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(indicator.getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            indicator.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        indicator.select(viewPager.getCurrentItem());
    }

    public int a() {
        return viewPager.getCurrentItem();
    }
}
