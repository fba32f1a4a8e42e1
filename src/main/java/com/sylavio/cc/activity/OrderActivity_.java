/*
 * Extends the order list screen, building a header of order details and wiring the list once the
 * layout is set. onCreate runs the superclass onCreate with this notifier installed, then sets the
 * order layout. Each setContentView overload triggers onViewChanged. onViewChanged inflates the
 * header, fills in the rank and countdown texts, and attaches the header, adapter and scroll
 * listener to the list. It then calls loadOrders. Fields such as showInfo, winnerCount and endTime
 * must already be set by the superclass before the layout is set.
 */
package com.sylavio.cc.activity;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavio.cc.AppGlobal;
import com.sylavio.cc.R;
import com.sylavio.cc.util.CommonUtils;
import com.sylavio.cc.view.CustomListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderActivity_ extends OrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderActivity_()
    {
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        init_(savedInstanceState);
        setContentView(R.layout.activity_order);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderIntentBuilder createIntentBuilder(Context context)
    {
        return new OrderIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        listView = (CustomListView)hasviews.internalFindViewById(R.id.listView);
        // Inflated with no parent, so the header gets default layout params when the list adds it.
        headerView = getLayoutInflater().inflate(R.layout.header_order, null);
        infoLayout = headerView.findViewById(R.id.info_layout);
        // With showInfo false the info block is hidden and, if an action bar exists, the bar gets
        // a solid colour background.
        if (showInfo)
        {
            infoLayout.setVisibility(View.VISIBLE);
        } else
        {
            ActionBar actionbar = getActionBar();
            if (actionbar != null)
            {
                actionbar.setBackgroundDrawable(new ColorDrawable(0xffa0d468));
                actionbar.setDisplayShowTitleEnabled(true);
                actionbar.setDisplayShowTitleEnabled(false);
            }
            infoLayout.setVisibility(View.GONE);
        }
        nameText = (TextView)headerView.findViewById(R.id.name_text);
        rankText = (TextView)headerView.findViewById(R.id.rank_text);
        // With zero or fewer winners the rank text keeps whatever the layout defines.
        if (winnerCount > 0)
        {
            rankText.setText("前" + winnerCount + "名中奖");
        }
        priceText = (TextView)headerView.findViewById(R.id.price_text);
        numberText = (TextView)headerView.findViewById(R.id.number_text);
        countdownText = (TextView)headerView.findViewById(R.id.countdown_text);
        // The current time is converted to whole seconds (5,999 ms becomes 5), so toTimestamp must
        // yield seconds too. The text is computed once here and is not refreshed by this method.
        if (AppGlobal.toTimestamp(endTime) > System.currentTimeMillis() / 1000L)
        {
            countdownText.setText("距离结束：" + CommonUtils.formatCountdown(endTime));
        } else
        {
            countdownText.setText("已经结束");
        }
        // The header is added before setAdapter, which older ListView versions require. Passing
        // false makes the header row unselectable.
        listView.addHeaderView(headerView, null, false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new OrderScrollListener(this));
        // Loads orders only after the header, adapter and scroll listener are attached.
        loadOrders();
    }
}
