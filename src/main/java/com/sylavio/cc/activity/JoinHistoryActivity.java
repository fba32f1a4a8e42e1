/*
 * Hosts two JoinHistoryFragment pages, created with 1 and 2, in a ViewPager linked to a tab
 * indicator whose titles come from string resources. The header edit button, page changes, and the
 * clear and select-all views are handled by listener classes that receive this activity. Its
 * public helpers update shared views: setCount writes the count label, setSelectedState marks
 * select-all, and measureWidth returns a width based on the checkbox image. exitEditMode resets
 * the count, hides the bottom bar and turns off edit mode on the fragment that getCurrentFragment
 * returns.
 */
package com.sylavio.cc.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.base.BaseActivity;
import com.sylavio.cc.adapter.JoinHistoryPagerAdapter;
import com.sylavio.cc.fragment.JoinHistoryFragment;
import com.sylavio.cc.utils.BitmapUtils;
import com.sylavio.cc.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class JoinHistoryActivity extends BaseActivity {
    View bottomView;
    TextView selectView;
    private TextView countView;
    private ViewPager viewPager;
    private com.shizhefei.view.indicator.l tabIndicator;
    private TextView clearView;
    /**
     * The order matches the titles list: newInstance(1) pairs with the sub_join title and
     * newInstance(2) with the sub_pay title.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_history);
        setRightButton("编辑", new JoinHistoryEditListener(this));
        setTitle(R.string.join_history_title);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bottomView = findViewById(R.id.bottomView);
        selectView = (TextView) findViewById(R.id.select_all_view);
        countView = (TextView) findViewById(R.id.count_view);
        clearView = (TextView) findViewById(R.id.clear_view);

        //Tab标签
        com.shizhefei.view.indicator.g indicator = (com.shizhefei.view.indicator.g) findViewById(R.id.moretab_indicator);
        indicator.setScrollBar(new com.shizhefei.view.indicator.a.a_2(getApplicationContext(), getResources().getColor(
                R.color.main_green_color), 5));
        int selectedColor = getResources().getColor(R.color.main_green_color);
        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.b.a_2().a(selectedColor, Color.BLACK)
                .a(16.0F, 16.0F));
        // With only two pages, this limit keeps both fragments attached while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        fragments = new ArrayList<>();
        fragments.add(JoinHistoryFragment.newInstance(1));
        fragments.add(JoinHistoryFragment.newInstance(2));

        tabIndicator = new com.shizhefei.view.indicator.l(indicator, viewPager);
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.join_history_title_sub_join));
        titles.add(getResources().getString(R.string.join_history_title_sub_pay));
        //绑定数据
        tabIndicator.a(new JoinHistoryPagerAdapter(this, titles, fragments, getSupportFragmentManager()));
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new JoinHistoryPageListener(this));
        clearView.setOnClickListener(new JoinHistoryClearListener(this));
        selectView.setOnClickListener(new JoinHistorySelectListener(this));
    }

    /**
     * Casts the element at the index returned by tabIndicator.a(), which must be 0 or 1 to stay
     * within the two fragments.
     */
    protected JoinHistoryFragment getCurrentFragment() {
        return (JoinHistoryFragment) fragments.get(tabIndicator.a());
    }

    /**
     * Decodes only the bounds of the checkbox image, so no pixels load, then adds 10 dp on each
     * side. For example, a 48 px image at density 2 gives 48 + 20 × 2 = 88.
     */
    public int measureWidth() {
        Resources res = getResources();
        int wh[] = new int[]{0, 0};
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeResource(res, R.mipmap.btn_checked_normal, options);
        if (bm != null) BitmapUtils.recycle(bm);
        wh[0] += options.outWidth;
        wh[0] += CommonUtils.dip2px(this, 10) * 2;
        return wh[0];
    }

    public void setCount(int count) {
        // The count is wrapped in a coloured font tag, e.g. 3 shows 共3个 with the 3 in #2abbb4.
        countView.setText(Html.fromHtml("共<font color='#2abbb4'>" + count + "</font>个"));
    }

    public void setSelectedState(boolean select) {
        selectView.setSelected(select);
    }

    /**
     * Resets the count, hides the bottom bar, takes the current fragment out of edit mode and
     * restores the header button to 编辑.
     */
    public void exitEditMode() {
        setCount(0);
        bottomView.setVisibility(View.GONE);
        getCurrentFragment().setEditMode(false);
        setRightButtonText("编辑");
    }

}
