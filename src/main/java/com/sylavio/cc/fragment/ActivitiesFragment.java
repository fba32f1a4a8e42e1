/*
 * Shows a pull-to-refresh list of activity records fetched through HttpApi, and opens
 * DetailActivity when a row is tapped. A pull, or creation after a stale or missing load, runs
 * MyTask with type 1, which replaces listData. Reaching the last row runs type 2, which fetches
 * from the last item's create_time and appends the result. listData is shared with
 * ActivityAdapter, so each change to it is followed by notifyDataSetChanged on the main thread.
 */
package com.sylavio.cc.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.DetailActivity;
import com.sylavio.cc.adapter.ActivityAdapter;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.ActivityModel;
import com.sylavio.cc.model.MyToast;
import com.sylavio.cc.model.ToastException;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ActivitiesFragment extends Fragment {
	private View view;
	private PullToRefreshListView mRefreshListView;
	private MyListView myListView;
	private ArrayList<ActivityModel> listData = new ArrayList<ActivityModel>();
	private ActivityAdapter adapter;
	/**
	 * Time in milliseconds of the last successful full load; 0 forces a load the next time
	 * onActivityCreated runs.
	 */
	private long lastUpdate = 0l;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activities, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view = getView();
		mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		myListView = mRefreshListView.getRefreshableView();
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Only rows whose view carries a String under tag1 open a detail screen, with that
				// String as the "id" extra; other rows do nothing.
				Object tag = v.getTag(R.string.tag1);
				if (tag instanceof String) {
					Intent i = new Intent(getActivity(), DetailActivity.class);
					i.putExtra("id", (String) tag);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);
				}
			}
		});
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
				new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
			}
		});
		mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2);
			}
		});
		
		adapter = new ActivityAdapter(getActivity(), listData, myListView);
		myListView.setAdapter(adapter);
		
		// Auto-loads only if more than 10 * 60 * 1000 = 600000 ms have passed since the last
		// success; with lastUpdate at 0 the difference is larger, so a first creation loads.
		if (System.currentTimeMillis() - lastUpdate > 10 * 60 * 1000) {
			new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
		}
	}
	
	/**
	 * One Integer selects the job: 1 replaces the list, 2 appends a page; activities and error
	 * carry the outcome from doInBackground to onPostExecute.
	 */
	private class MyTask extends AsyncTask<Integer, Void, Boolean> {
			private int type = 1;
			private String error = "";
			private ArrayList<ActivityModel> activities;
			private ActivityModel last;
			
			@Override
			protected void onPreExecute() {
				// The item to page from is read here, on the main thread that changes the list.
				last = listData.size() > 0 ? listData.get(listData.size()-1) : null;
			}
			
			@Override
			protected Boolean doInBackground(Integer... params) {
				// Kept in a field because onPostExecute receives only the Boolean and must know
				// which branch to apply.
				type = params[0];
				switch (type) {
				case 1:
					try {
						activities = HttpApi.getActivityList("");
					} catch (ToastException e) {
						error = e.getMessage();
						return false;
					}
					break;
				case 2:
					try {
						// With an empty list there is no item to page from, so activities stays
						// null, true is returned and nothing is appended.
						if (last != null)
							activities = HttpApi.getActivityList(last.create_time);
					} catch (ToastException e) {
						error = e.getMessage();
						return false;
					}
					break;
				}
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				switch (type) {
				case 1:
					mRefreshListView.onRefreshComplete();
					if (result && isAdded()) {
						// A successful but empty answer keeps the current list and lastUpdate.
						if (activities != null && activities.size() > 0) {
							listData.clear();
							listData.addAll(activities);
							adapter.notifyDataSetChanged();
							lastUpdate = System.currentTimeMillis();
						}
					} else {
						// Reached on failure and also when the fragment is no longer added.
						// lastUpdate is reset so the next onActivityCreated fetches again.
						// commitAllowingStateLoss lets the swap proceed even after state was
						// saved.
						listData.clear();
						adapter.notifyDataSetChanged();
						lastUpdate = 0;
						if (isAdded())
							getFragmentManager().beginTransaction().replace(R.id.fragment, new LoadingFailFragment()).addToBackStack("fail").commitAllowingStateLoss();
					}
					break;
				case 2:
					// A failed append only shows a toast; already loaded items stay. A page goes
					// on only after the item it was paged from, so an earlier load from that item
					// or a refresh meanwhile leaves no row twice.
					if (result) {
						if (activities != null && activities.size() > 0 && !listData.isEmpty() && listData.get(listData.size()-1) == last) {
							listData.addAll(activities);
							adapter.notifyDataSetChanged();
						}
					} else
						MyToast.makeText(error);
					break;
				}
				super.onPostExecute(result);
			}
	}
}
