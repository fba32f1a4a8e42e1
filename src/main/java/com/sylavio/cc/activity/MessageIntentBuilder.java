/*
 * Starts the message screen from any Context and hands on the options bundle set last.
 */
package com.sylavio.cc.activity;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Builds the intent that opens the message screen (MessageActivity_).
 */
public class MessageIntentBuilder extends ActivityIntentBuilder<MessageIntentBuilder> {

    public MessageIntentBuilder(Context context) {
        super(context, MessageActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        // Only an Activity can get a result back; from any other Context the screen just starts
        // and requestCode is dropped.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode, lastOptions);
        } else {
            context.startActivity(intent, lastOptions);
        }
        return new PostActivityStarter(context);
    }
}
