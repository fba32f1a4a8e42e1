package com.sylavio.cc.activity;

import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.model.RecommendApp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Appends a page of recommended apps to the screen; any answer ends the load.
 */
public class AppRecommendCallback extends ResponseCallback {
	private APPRecommendActivity activity;

	public AppRecommendCallback(APPRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onArrayResponse(JSONArray response) {
		for (int i = 0; i < response.length(); i++) {
			activity.items.add(new RecommendApp(response.optJSONObject(i)));
		}
		if (response.length() > 0) {
			activity.page++;
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.loading = false;
		activity.adapter.notifyDataSetChanged();
	}
}
