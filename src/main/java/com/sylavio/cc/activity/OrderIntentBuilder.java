/*
 * Starts the orders screen, for a result when the context is an Activity.
 */
package com.sylavio.cc.activity;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Intent to OrderActivity_; its extras ("id", "showInfo", "winnerCount", "endTime") are put
 * with extra(...).
 */
public class OrderIntentBuilder extends ActivityIntentBuilder<OrderIntentBuilder> {

	public OrderIntentBuilder(Context context) {
		super(context, OrderActivity_.class);
	}

	@Override
	public PostActivityStarter startForResult(int requestCode) {
		// Any other Context cannot receive a result, so requestCode is ignored there, and no
		// options bundle is passed in either case.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
		return new PostActivityStarter(context);
	}
}
