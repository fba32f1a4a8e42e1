/*
 * Lists the user's favorites, loading a first page on creation and appending later pages when the
 * last row becomes visible, with the loading flag keeping one MyTask in flight at a time. Each
 * page request passes the create_time of the last loaded item as a cursor, or an empty string for
 * the first page. Tapping a row opens DetailActivity for the id stored in the row's tag, and a
 * result with request code 990 redraws the list.
 */
package com.sylavio.cc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sylavio.cc.R;
import com.sylavio.cc.adapter.ActivityAdapter;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.ActivityModel;
import com.sylavio.cc.model.MyToast;
import com.sylavio.cc.model.ToastException;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的收藏列表
 */
public class FavoritesActivity extends MyBasicActivity {
    /**
     * Shared with the adapter; the first load replaces its contents and later pages are appended,
     * so its last item supplies the next page's cursor.
     */
    private ArrayList<ActivityModel> listData = new ArrayList<>();
    private ActivityAdapter adapter;
    private PullToRefreshListView mRefreshListView;
    private MyListView myListView;
    /**
     * Shown instead of the list when the first page is empty.
     */
    private View none;
    /** True from a load's start to its onPostExecute, so one page is fetched at a time. */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        setTitle("我的收藏");
        none = findViewById(R.id.none);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        myListView = mRefreshListView.getRefreshableView();
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose R.string.tag1 tag is a String id open a detail screen; other
                // tags are ignored.
                Object obj = view.getTag(R.string.tag1);
                if (obj instanceof String) {
                    Intent intent = new Intent(FavoritesActivity.this, DetailActivity.class);
                    intent.putExtra("activity_id", (String) obj);
                    // REORDER_TO_FRONT brings an existing DetailActivity forward instead of
                    // stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        });
        // Pull gestures are off; only the last-item listener loads more.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Prevents a second page request for the same cursor while one is still running.
                if (!loading) {
                    new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2);
                }
            }
        });
        adapter = new ActivityAdapter(this, listData, myListView);
        myListView.setAdapter(adapter);
        new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 990 triggers a redraw; nothing is refetched, so the adapter re-renders
        // listData as it stands.
        if (requestCode == 990) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode 1 fetches the first page and mode 2 the next one; the mode is stored in type so
     * onPostExecute can apply the matching branch.
     */
    private class MyTask extends AsyncTask<Integer, Void, Boolean> {
        private int type = 1;
        private ArrayList<ActivityModel> activities;
        private String error = "";

        @Override
        protected void onPreExecute() {
            loading = true;
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            type = params[0];
            switch (type) {
                case 1:
                    try {
                        activities = HttpApi.favoriteList("");
                    } catch (ToastException e) {
                        error = e.getMessage();
                        return false;
                    }
                    break;
                case 2:
                    try {
                        // An empty list has no cursor, so mode 2 leaves activities null and
                        // changes nothing.
                        if (listData.size() > 0) {
                            activities = HttpApi.favoriteList(listData.get(listData.size() - 1).create_time);
                        }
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
            loading = false;
            switch (type) {
                case 1:
                    mRefreshListView.onRefreshComplete();
                    if (result) {
                        if (activities != null && activities.size() > 0) {
                            // The first page replaces any existing rows; an empty one swaps the
                            // list for the none view.
                            listData.clear();
                            listData.addAll(activities);
                            adapter.notifyDataSetChanged();
                        } else {
                            myListView.setVisibility(View.GONE);
                            none.setVisibility(View.VISIBLE);
                        }
                    } else {
                        MyToast.makeText(error);
                    }
                    break;
                case 2:
                    if (result) {
                        // An empty later page changes nothing, and clearing loading above lets the
                        // next scroll to the end retry.
                        if (activities != null && activities.size() > 0) {
                            listData.addAll(activities);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        MyToast.makeText(error);
                    }
                    break;
            }
            super.onPostExecute(result);
        }
    }
}
