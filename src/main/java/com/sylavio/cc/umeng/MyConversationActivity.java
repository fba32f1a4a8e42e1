/*
 * Customizes the library's feedback conversation screen with a custom action-bar title and back
 * button. It reports resume and pause to Umeng analytics while keeping AppGlobal's foreground flag
 * in step with the screen.
 */
package com.sylavio.cc.umeng;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.AppGlobal;
import com.sylavio.cc.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.ConversationActivity;

public class MyConversationActivity extends ConversationActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		// Without an action bar the custom title and back button are skipped entirely.
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			LayoutInflater inflator = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customNav = inflator.inflate(R.layout.actionbar_custom_nav,
					null);
			TextView textView = (TextView) customNav.findViewById(R.id.title);
			textView.setText("意见反馈");
			ImageView back = (ImageView) customNav.findViewById(R.id.back);
			back.setVisibility(View.VISIBLE);
			back.setImageResource(R.drawable.orders_back);
			back.setOnClickListener(this);
			// MATCH_PARENT in both directions lets the custom view fill the whole bar.
			actionBar.setCustomView(customNav, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		// The foreground flag is set true here and false in onPause, so it tracks whether this
		// screen is visible.
		AppGlobal.setForeground(true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// AppGlobal.endPage runs before MobclickAgent.onPause reports the pause.
		AppGlobal.endPage();
		MobclickAgent.onPause(this);
		AppGlobal.setForeground(false);
	}

	@Override
	public void onClick(View v) {

		// Both the back icon and any other view using this listener close the screen.
		finish();
	}

}
