/*
 * Pages through a draw's orders into a plain string list. loadOrders asks for the page after the
 * last one loaded, fills the header from each response, appends one row per order and advances
 * page only when rows come back. The loading flag is set when a request starts and cleared in
 * onResponse, and OrderScrollListener checks it so a second request is not started while one runs.
 */
package com.sylavio.cc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.net.ApiClient;
import com.sylavio.cc.net.ApiParams;
import com.sylavio.cc.net.ApiUrls;
import com.sylavio.cc.util.Util;
import com.sylavio.cc.view.CustomListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The orders of a draw (extra "id"), one page at a time: the header shows its name, price and
 * number of orders, the extras "showInfo", "winnerCount" and "endTime" (OrderIntentBuilder)
 * decide the rest of it.
 */
public class OrderActivity extends Activity {
	CustomListView listView;
	View headerView;
	View infoLayout;
	boolean showInfo;
	TextView nameText, rankText, priceText, numberText, countdownText;
	int winnerCount;
	String endTime;
	ArrayAdapter<String> adapter;
	boolean loading = false;
	/**
	 * Counts the pages loaded so far, and the next request asks for page + 1: at 0 it asks for
	 * "1", and after a non-empty reply it is 1 and asks for "2".
	 */
	int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When an extra is missing these fall back to false, 0 and null.
		showInfo = getIntent().getBooleanExtra("showInfo", false);
		winnerCount = getIntent().getIntExtra("winnerCount", 0);
		endTime = getIntent().getStringExtra("endTime");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		super.onCreate(savedInstanceState);
	}

	// Requests the next page of orders
	void loadOrders() {
		loading = true;
		ApiParams params = new ApiParams();
		params.add("id", getIntent().getStringExtra("id"));
		params.add("page", "" + (page + 1));
		ApiClient.request(ApiUrls.ORDER_LIST, params, new ResponseCallback() {
			@Override
			public void onObjectResponse(JSONObject response) {
				// The header is written again from the same fields on every page.
				nameText.setText(response.optString("name"));
				priceText.setText("价格：" + response.optString("price"));
				numberText.setText("已有" + response.optInt("number") + "人参与");
				JSONArray list = response.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject order = list.optJSONObject(i);
					adapter.add(order.optString("nickname") + "  " + Util.timestamp2Date(order.optString("create_time")));
				}
				// An empty or missing list leaves page unchanged, so the next load asks for the
				// same page again.
				if (list != null && list.length() > 0) {
					page++;
				}
			}

			@Override
			public void onResponse(JSONObject response) {
				loading = false;
			}
		});
	}

	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
}
