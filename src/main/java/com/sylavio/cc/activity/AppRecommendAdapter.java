package com.sylavio.cc.activity;

import android.view.View;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.adapter.base.CommonAdapter;
import com.sylavio.cc.model.RecommendApp;

/**
 * Rows of the recommended apps (name and intro); the item id is the index in the screen's items.
 */
public class AppRecommendAdapter extends CommonAdapter<RecommendApp> {

	public AppRecommendAdapter(APPRecommendActivity activity) {
		super(activity, activity.items, R.layout.item_app_recommend);
	}

	@Override
	protected void bind(View view, RecommendApp app) {
		((TextView) view.findViewById(R.id.name)).setText(app.name);
		((TextView) view.findViewById(R.id.intro)).setText(app.intro);
	}
}
