/*
 * Shows a paged list of recommended apps and opens a tapped entry's link in whatever app handles
 * it. onCreate binds the list to the adapter, scroll listener and this click handler, then calls
 * loadPage, which sends a request for page number page + 1 with a callback built around this
 * activity.
 */
package com.sylavio.cc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.sylavio.cc.R;
import com.sylavio.cc.model.RecommendApp;
import com.sylavio.cc.net.ApiClient;
import com.sylavio.cc.net.ApiParams;
import com.sylavio.cc.net.ApiUrls;
import com.sylavio.cc.view.CustomListView;
import com.sylavio.cc.view.ListScrollListener;

import java.util.ArrayList;

public class APPRecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	CustomListView listView;
	ArrayList<RecommendApp> items = new ArrayList<RecommendApp>();
	boolean loading = false;
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText("精品推荐");

		setContentView(R.layout.activity_app_recommend);

		listView = (CustomListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(this);

		loadPage();
	}

	/**
	 * Field initializers run while the activity is constructed, before onCreate, so both listeners
	 * already exist when onCreate passes them to listView.
	 */
	private ListScrollListener scrollListener = new AppRecommendScrollListener(this);

	BaseAdapter adapter = new AppRecommendAdapter(this);

	// Requests the next page of recommended apps
	final void loadPage() {
		ApiParams params = new ApiParams();
		// The request asks for page + 1 (page 0 sends "1") but does not change page itself.
		params.add("page", "" + (page + 1));

		ApiClient.request(ApiUrls.APP_RECOMMEND, params, new AppRecommendCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks up the item by the row id the adapter reports, not by position, so that id must
		// equal the item's index in items.
		Uri uri = Uri.parse(items.get((int) id).url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Starts nothing when no installed app can handle the URL, so a bad link never triggers
		// ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

}
