/*
 * Extends the message list screen so that setting any content view binds listView and starts
 * loading messages. onCreate runs the superclass onCreate with this notifier installed, then sets
 * the message layout. Each setContentView overload notifies the notifier, which calls
 * onViewChanged.
 */
package com.sylavio.cc.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sylavio.cc.R;
import com.sylavio.cc.view.CustomListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageActivity_ extends MessageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MessageActivity_()
    {
    }

    private void init_(Bundle savedInstanceState)
    {
        // The previous notifier is put back after the superclass onCreate, so this listener only
        // applies to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        init_(savedInstanceState);
        setContentView(R.layout.activity_message);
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

    /**
     * Callers build launch intents for this screen through the MessageIntentBuilder returned here.
     */
    public static MessageIntentBuilder createIntentBuilder(Context context)
    {
        return new MessageIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        listView = (CustomListView)hasviews.internalFindViewById(R.id.listView);
        // Called on each content-view change, after listView is reassigned, so every new layout
        // triggers a fresh load.
        loadMessages();
    }
}
