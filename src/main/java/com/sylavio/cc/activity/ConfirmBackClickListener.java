package com.sylavio.cc.activity;

import android.view.View;

/**
 * Back: closes the confirm screen without confirming.
 */
public class ConfirmBackClickListener implements View.OnClickListener {
	private ConfirmActivity activity;

	public ConfirmBackClickListener(ConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
