package com.sylavio.cc.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sylavio.cc.AppGlobal;
import com.sylavio.cc.api.HttpApi;

/**
 * Confirms an amount: shows the extras "title", "message" and "amount" handed by the caller.
 * Confirm answers RESULT_OK with the amount to the caller; a user who is not signed in signs in
 * first (request 999), back closes without confirming.
 */
public class ConfirmActivity extends Activity {
	TextView titleView;
	View backView;
	TextView messageView;
	TextView amountView;
	TextView confirmView;

	void refreshViews() {
		titleView.setText(getIntent().getStringExtra("title"));
		messageView.setText(getIntent().getStringExtra("message"));
		amountView.setText(getIntent().getStringExtra("amount"));
		confirmView.setText(HttpApi.access_token != null ? "确认" : "登录后确认");
	}

	void deliverResult(AppGlobal r) {
		refreshViews();
	}

	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
