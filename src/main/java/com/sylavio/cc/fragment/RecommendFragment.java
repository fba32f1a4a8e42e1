/*
 * Shows a pull-to-refresh list of activities under a header that holds an auto-advancing image
 * pager with dot indicators and three fixed banner images. MyTask fetches data off the main
 * thread: type 1 reloads the whole home page into the shared home field, and type 2 asks for items
 * older than the last list row. Its results are drawn on the main thread by showRecommend,
 * showBanner, showList and addList. A Timer ticks every 2 s and posts next() to the main thread.
 * Clicks on pager images and banners pass the route string in their tag to Route, and list rows
 * open DetailActivity.
 */
package com.sylavio.cc.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.DetailActivity;
import com.sylavio.cc.adapter.ActivityAdapter;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.ActivityModel;
import com.sylavio.cc.model.AppLog;
import com.sylavio.cc.model.Home;
import com.sylavio.cc.model.MyToast;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.util.Route;
import com.sylavio.cc.view.CustomImageView;
import com.sylavio.cc.view.CustomNetworkImageView;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RecommendFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView mRefreshListView;
	private MyListView myListView;
	private View headerView;
	private ViewPager viewPager;

	/**
	 * Pages of the pager, shared with MyAdapter; textViews is rebuilt to hold one dot per entry
	 * whenever this list changes.
	 */
	private ArrayList<View> list = new ArrayList<View>();
	private MyListener listener;
	private MyAdapter adapter;
	private ViewGroup viewGroup;
	private TextView[] textViews;

	private View view;
	private CustomNetworkImageView[] banners = new CustomNetworkImageView[3];

	private View banner;

	private ActivityAdapter listAdapter;
	private ArrayList<ActivityModel> listData = new ArrayList<ActivityModel>();

	private Home home;

	/**
	 * Time of the last successful full load in milliseconds; 0 means nothing has loaded yet or the
	 * last full load failed.
	 */
	private long lastUpdate = 0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent so it can later be added to the list as a header view; a new
		// header is built each time the view is created.
		headerView = inflater.inflate(R.layout.head_recommend, null);
		return inflater.inflate(R.layout.fragment_recommend, null);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view = getView();

		viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
		viewGroup = (ViewGroup) headerView.findViewById(R.id.viewGroup);

		banners[1] = (CustomNetworkImageView) headerView
				.findViewById(R.id.banner_1);
		banners[2] = (CustomNetworkImageView) headerView
				.findViewById(R.id.banner_2);
		banners[0] = (CustomNetworkImageView) headerView
				.findViewById(R.id.banner_0);

		ViewGroup.LayoutParams params = banners[0].getLayoutParams();
		// Integer math with the multiply done first; for a 1080 px wide screen, 1080 * 337 / 750 =
		// 485 px.
		params.height = ConfigValues._screenWidth() * 337 / 750;
		banners[0].requestLayout();
		banner = headerView.findViewById(R.id.banner);

		adapter = new MyAdapter();
		listener = new MyListener();
		viewPager.setOnPageChangeListener(listener);

		mRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listView);

		mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		myListView = mRefreshListView.getRefreshableView();
		myListView.setHeaderDividersEnabled(false);
		myListView.removeHeaderView(headerView); // 第二次初始化时
		// The header is added before the adapter is set, which older platform versions require;
		// the false flag makes it unselectable, so it never reaches onItemClick.
		myListView.addHeaderView(headerView, null, false);

		listAdapter = new ActivityAdapter(getActivity(), listData, myListView);

		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setAdapter(listAdapter);
		mRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<MyListView> refreshView) {
						AppLog.i("onRefresh");
						// Type 1 replaces all content with a fresh first page.
						new MyTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new Integer[] { 1 });

					}
				});
		mRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						AppLog.i("OnLastItemVisibleListener");
						// Type 2 appends the page that follows the last row currently shown.
						new MyTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new Integer[] { 2 });

					}
				});

		// A zero lastUpdate also satisfies the ten-minute test below, so a first or failed load
		// always triggers a fetch after the placeholder page is built.
		if (lastUpdate == 0) {
			init();
		}
		if (System.currentTimeMillis() - lastUpdate > 10 * 60 * 1000) {
			new MyTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Integer[] { 1 });
		} else {
			// Within ten minutes the data already held in home is redrawn into the newly created
			// views instead of being fetched again.
			showRecommend();
			showBanner();
			showList();
		}
		final Handler handler = new Handler();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				if (isVisible()) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							next();
						}
					});
				}
			}
		};
		// The timer is created only once per fragment instance, so a fresh task built on a later
		// call is never scheduled, and it is cancelled when the fragment is destroyed. It ticks
		// every 2 s starting immediately. It advances the pager only while the fragment is
		// visible, and posts to the thread that created the handler.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(task, 0, 2000);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops further ticks so the task no longer posts next() after the fragment is gone.
			timer.cancel();
		}
	}

	private Timer timer = null;

	/**
	 * Runs one fetch per instance; type is taken from the first execute argument and is read again
	 * in onPostExecute to choose how to apply the result.
	 */
	private class MyTask extends AsyncTask<Integer, Void, Boolean> {

		private int type = 1;

		/**
		 * Holds only the type 2 result; type 1 writes the fragment's home field directly.
		 */
		private Home homePage;

		private ActivityModel last;

		@Override
		protected void onPreExecute() {
			// The item to page from is read here, on the main thread that changes the list.
			last = listData.size() > 0 ? listData.get(listData.size() - 1) : null;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			// For type 2 with an empty list, last is null, so nothing is fetched and the task
			// still reports success with a null homePage, which onPostExecute ignores.
			type = params[0];
			switch (type) {
			case 1:
				try {
					home = HttpApi.getHomePage(null);
				} catch (ToastException e) {
					return false;
				}
				break;
			case 2:
				try {
					if (last != null) {
						homePage = HttpApi.getHomePage(last.create_time);
					}
				} catch (ToastException e) {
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
				// Called before the result is checked, so the pull spinner stops on failure too.
				mRefreshListView.onRefreshComplete();
				if (result && isAdded()) {
					showList();
					showBanner();
					showRecommend();
					lastUpdate = System.currentTimeMillis();
				} else {
					listData.clear();
					listAdapter.notifyDataSetChanged();
					// Resetting to 0 makes the next onActivityCreated rebuild the placeholder and
					// refetch.
					lastUpdate = 0;
					if (isAdded()) {
						// Swaps the failure screen into the R.id.fragment container;
						// commitAllowingStateLoss lets this run even after the activity state has
						// been saved.
						getFragmentManager()
								.beginTransaction()
								.replace(R.id.fragment,
										new LoadingFailFragment())
								.addToBackStack("fail").commitAllowingStateLoss();
					}
				}
				break;
			case 2:
				if (result && isAdded()) {
					if (homePage != null && homePage.activities.size() >= 0) {
						if (homePage.activities.size() == 0) {
							// Toast meaning "already the last page".
							MyToast.makeText("已经是最后一页了");
						} else {
							addList(homePage.activities);
						}
						AppLog.i("homePage.activities.size():"
								+ homePage.activities.size());
					}
				}

				break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Builds one placeholder pager page with the default image and no route, so the pager shows a
	 * single page and one dot until data arrives.
	 */
	private void init() {
		list.clear();
		CustomImageView iv = new CustomImageView(getActivity());

		ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
		lp.width = ViewPager.LayoutParams.MATCH_PARENT;
		lp.height = ViewPager.LayoutParams.WRAP_CONTENT;
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setLayoutParams(lp);
		iv.setDefaultAndErrorImageResId(R.drawable.banner);
		list.add(iv);
		viewPager.setAdapter(adapter);
		tag_init();
		banners[0].setDefaultAndErrorImageResId(R.drawable.left_default);
		banners[1].setDefaultAndErrorImageResId(R.drawable.right_1);
		banners[2].setDefaultAndErrorImageResId(R.drawable.right_1);

	}

	private void tag_init() {
		viewGroup.removeAllViews();

		// Dots are 20 by 20 pixels with 15 px side margins; only the first starts selected,
		// matching the pager's first page.
		textViews = new TextView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			textViews[i] = new TextView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
			lp.setMargins(15, 5, 15, 5);
			textViews[i].setLayoutParams(lp);
			textViews[i].setBackgroundResource(R.drawable.radio_selector);
			if (i == 0) {
				textViews[i].setSelected(true);
			} else {
				textViews[i].setSelected(false);
			}
			viewGroup.addView(textViews[i]);
		}
	}

	private void showRecommend() {
		// Needs an attached activity because each page view is created with getActivity() as its
		// context.
		if (!isAdded() || home == null)
			return;
		list.clear();
		for (int i = 0; i < home.recommends.size(); i++) {
			CustomImageView iv = new CustomImageView(getActivity());
			iv.setDefaultAndErrorImageResId(R.drawable.banner);
			iv.setImageUrl(home.recommends.get(i).pic);
			ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
			lp.width = ViewPager.LayoutParams.MATCH_PARENT;
			lp.height = ViewPager.LayoutParams.WRAP_CONTENT;
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// All pager images share this id so onClick handles them together with the three
			// banners.
			iv.setId(R.id.forget);
			iv.setTag(home.recommends.get(i).route);
			iv.setOnClickListener(this);
			list.add(iv);
		}
		// Setting the adapter again makes the pager rebuild its pages from the new list.
		viewPager.setAdapter(adapter);
		tag_init();
	}

	private void next() {
		// With one page or none there is nothing to rotate. Example with 3 pages: current 2
		// becomes 3, equals the size, and wraps to 0.
		if (list.size() > 1) {
			int current = viewPager.getCurrentItem();
			++current;
			if (current == list.size()) {
				current = 0;
			}
			viewPager.setCurrentItem(current);
			for (int i = 0; i < textViews.length; i++) {
				textViews[current].setSelected(true);
				if (i != current) {
					textViews[i].setSelected(false);
				}
			}
		}
	}

	private void showBanner() {
		// The banner area is shown even when fewer than three banners arrive; in that case the
		// images keep their defaults.
		banner.setVisibility(View.VISIBLE);
		if (home == null || home.banners.size() < 3)
			return;
		banners[0].setDefaultAndErrorImageResId(R.drawable.left_default);
		// Only a non-empty pic gets a URL, a route tag and a click listener; otherwise the default
		// image stays.
		if (home.banners.get(0).pic != null
				&& !"".equals(home.banners.get(0).pic)) {
			banners[0].setImageUrl(home.banners.get(0).pic);
			banners[0].setTag(home.banners.get(0).route);
			banners[0].setOnClickListener(this);
		}
		banners[1].setDefaultAndErrorImageResId(R.drawable.right_1);
		if (home.banners.get(1).pic != null
				&& !"".equals(home.banners.get(1).pic)) {
			banners[1].setImageUrl(home.banners.get(1).pic);
			banners[1].setTag(home.banners.get(1).route);
			banners[1].setOnClickListener(this);
		}
		banners[2].setDefaultAndErrorImageResId(R.drawable.right_1);
		if (home.banners.get(2).pic != null
				&& !"".equals(home.banners.get(2).pic)) {
			banners[2].setImageUrl(home.banners.get(2).pic);
			banners[2].setTag(home.banners.get(2).route);
			banners[2].setOnClickListener(this);
		}
	}

	private void showList() {
		// A null or empty result leaves the current rows untouched rather than clearing them.
		if (home == null || home.activities.size() <= 0)
			return;

		listData.clear();
		listData.addAll(home.activities);

		listAdapter.notifyDataSetChanged();
	}

	private void addList(ArrayList<ActivityModel> activities) {
		if (activities == null || activities.size() == 0)
			return;
		for (ActivityModel activity : activities) {
			// Skips items already in the list, compared with contains, so a page that overlaps the
			// rows already shown adds no duplicates.
			if (!listData.contains(activity)) {
				listData.add(activity);
			}
		}
		listAdapter.notifyDataSetChanged();

	}

	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Marks the dot at the selected position and clears every other one; setCurrentItem in
			// next() also ends up here.
			for (int i = 0; i < textViews.length; i++) {
				textViews[arg0].setSelected(true);
				if (arg0 != i) {
					textViews[i].setSelected(false);
				}
			}
		}
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the page View itself, so identity is enough to match them.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Guards against a position beyond the list after the list has been refilled with
			// fewer pages.
			if (list.size() > position) {
				container.removeView(list.get(position));
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = list.get(position);
			// A view can have only one parent, so it is detached from any earlier container before
			// being added.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return list.get(position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget:
		case R.id.banner_0:
		case R.id.banner_1:
		case R.id.banner_2:
			String str = (String) v.getTag();
			// A null tag does nothing; views are given a listener only when a route has been set
			// in their tag.
			if (str != null) {
				Route.route(str, getActivity());
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's id string is read from its view tag under the R.string.tag1 key; rows without
		// a String tag do nothing.
		Object obj = view.getTag(R.string.tag1);
		if (obj instanceof String) {
			Intent intent = new Intent(getActivity(), DetailActivity.class);
			intent.putExtra("id", (String) obj);
			// Brings an existing DetailActivity to the front instead of stacking a new instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	}

}
