/*
 * Extends the confirm screen so its views are bound and its clicks wired as soon as a layout is
 * set, and so deliverResult runs on the main thread. onCreate calls init_, which installs this
 * instance's view-change notifier and registers the activity as its listener only while the
 * superclass onCreate runs. It then sets the confirm layout. Every setContentView overload
 * notifies that notifier, which calls onViewChanged. onViewChanged looks up the views, attaches
 * the click listeners and calls refreshViews. A 999 request that returns RESULT_OK refreshes the
 * views again.
 */
package com.sylavio.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sylavio.cc.AppGlobal;
import com.sylavio.cc.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmActivity_ extends ConfirmActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_;

    public ConfirmActivity_()
    {
        // The handler is tied to the main looper in the constructor, so deliverResult posts to the
        // UI thread whatever thread calls it.
        handler_ = new Handler(Looper.getMainLooper());
    }
    private void init_(Bundle savedInstanceState)
    {
        // replaceNotifier returns the notifier it displaces, and restoring it afterwards limits
        // the swap to the superclass onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // init_ must come first so the listener is registered before setContentView fires
        // notifyViewChanged.
        init_(savedInstanceState);
        setContentView(R.layout.activity_confirm);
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

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        titleView = (TextView)hasviews.internalFindViewById(R.id.confirm_title);
        backView = hasviews.internalFindViewById(R.id.confirm_back);
        messageView = (TextView)hasviews.internalFindViewById(R.id.message);
        hasviews.internalFindViewById(R.id.icon);
        amountView = (TextView)hasviews.internalFindViewById(R.id.amount);
        confirmView = (TextView)hasviews.internalFindViewById(R.id.confirm_btn);
        // A layout lacking either view just skips that listener instead of throwing.
        if (confirmView != null)
        {
            confirmView.setOnClickListener(new ConfirmClickListener(this));
        }
        if (backView != null)
        {
            backView.setOnClickListener(new ConfirmBackClickListener(this));
        }
        // Runs only after every view field above has been assigned, so refreshViews sees the new
        // views.
        refreshViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        default:
            break;

        case 999: 
            // Any other result for request 999 leaves the views unchanged.
            if (resultCode == RESULT_OK)
            {
                refreshViews();
                return;
            }
            break;
        }
    }

    // Runs the superclass implementation on the main thread
    @Override
    public void deliverResult(final AppGlobal r)
    {
        // deliverResult returns before the superclass method runs, and r is final so the Runnable
        // can capture it.
        handler_.post(new Runnable() {
            @Override
            public void run()
            {
                ConfirmActivity_.super.deliverResult(r);
            }
        });
    }
}
