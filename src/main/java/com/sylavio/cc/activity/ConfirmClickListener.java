package com.sylavio.cc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.util.AppInitUtils;

/**
 * Confirm: only a signed-in user confirms (the amount goes back to the caller); otherwise the
 * sign-in opens with request 999, whose return refreshes the screen.
 */
public class ConfirmClickListener implements View.OnClickListener {
	private ConfirmActivity activity;

	public ConfirmClickListener(ConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (HttpApi.access_token == null) {
			AppInitUtils.startLogin(activity, 999);
			return;
		}
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("amount", activity.getIntent().getStringExtra("amount")));
		activity.finish();
	}
}
