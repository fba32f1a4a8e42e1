package com.sylavio.cc.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.model.RecommendApp;

/**
 * Rows of the recommended apps (name and intro); the item id is the index in the screen's items.
 */
public class AppRecommendAdapter extends BaseAdapter {
	private APPRecommendActivity activity;

	public AppRecommendAdapter(APPRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_recommend, parent, false);
		RecommendApp app = activity.items.get(position);
		((TextView) view.findViewById(R.id.name)).setText(app.name);
		((TextView) view.findViewById(R.id.intro)).setText(app.intro);
		return view;
	}
}
