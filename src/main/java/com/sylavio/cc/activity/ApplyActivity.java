/*
 * Shows the user's application records as a list that loads a first page on creation and appends
 * further pages as the last row comes into view, each page fetched by a MyTask on the thread pool.
 * MyTask uses the last loaded item's create_time as a paging cursor and writes results into
 * listData, which the adapter renders. Tapping a row opens a dialog with the card's title, date,
 * number and intro, copies the number to the clipboard, and offers a button that launches the app
 * named by apply_app_name or starts its download.
 */
package com.sylavio.cc.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.adapter.ActivityApplyAdapter;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.ActivityModel;
import com.sylavio.cc.model.MyToast;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.util.Util;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 参与申请列表
 */
public class ApplyActivity extends MyBasicActivity {
    /**
     * Backing list shared with the adapter; the first load replaces its contents and later pages
     * are appended, so its last element's create_time is the cursor for the next page.
     */
    private ArrayList<ActivityModel> listData = new ArrayList<>();
    private ActivityApplyAdapter adapter;
    private PullToRefreshListView mRefreshListView;
    private MyListView myListView;
    /**
     * Shown in place of the list when the first load returns no rows.
     */
    private View none;
    /** True from a load's start to its onPostExecute, so one page is fetched at a time. */
    private boolean loading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        setTitle("参与记录");
        none = findViewById(R.id.none);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        myListView = mRefreshListView.getRefreshableView();
        // Pull gestures are disabled; paging is driven only by the last-item listener below.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // If the callback fires again while a page is in flight, no second request is
                // started, so the same cursor is not fetched twice.
                if (!loading) {
                    new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2);
                }
            }
        });
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's model is read from the tag stored under R.string.tag1; rows without
                // that tag are ignored.
                ActivityModel item = (ActivityModel) view.getTag(R.string.tag1);
                if (item != null) {
                    onApplyItemClick(item);
                }
            }
        });

        adapter = new ActivityApplyAdapter(this, listData, myListView);
        myListView.setAdapter(adapter);
        // Type 1 fetches the first page with an empty cursor.
        new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
    }

    /**
     * Builds and shows the card dialog for one record; the card number is copied when the dialog
     * opens as well as by the copy button.
     */
    public void onApplyItemClick(final ActivityModel model) {
        final AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_success, null);

        // view_hint is only the view passed to setView before show; the visible content is view,
        // installed by setContentView after show.
        View view_hint = getLayoutInflater().inflate(R.layout.dialog_success, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView card_num = (TextView) view.findViewById(R.id.card_num);
        TextView intro = (TextView) view.findViewById(R.id.intro);
        title.setText(model.card_title);
        date.setText(model.card_date);
        card_num.setText(model.card_number);
        intro.setText(model.card_intro);
        View btn_back = view.findViewById(R.id.btn_back);
        View btn_use = view.findViewById(R.id.btn_use);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty package name reaches neither launch nor download, only the
                // toast.
                if (model.apply_app_name != null && !"".equals(model.apply_app_name)) {
                    // An installed app is launched directly; otherwise DetailActivity takes the
                    // download path for the same model.
                    if (Util.isAvilible(model.apply_app_name)) {
                        Util.startAppByPackageName(model.apply_app_name, ApplyActivity.this);
                    } else {
                        DetailActivity.onPreDownload(model, ApplyActivity.this);
                    }
                } else {
                    MyToast.makeText("非法的包名");
                }
                dialog.dismiss();
            }
        });
        View copy = view.findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, model.card_number));
                MyToast.makeText("卡号已复制");
            }
        });

        dialog.setView(view_hint);
        dialog.show();
        // Content width is the screen width less 100 pixels, e.g. 620 on a 720-pixel-wide screen.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ConfigValues._screenWidth() - 100, ViewGroup.LayoutParams.MATCH_PARENT));

        // Copies the card number as soon as the dialog opens, so the copy button is not needed for
        // the first copy.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, model.card_number));
        MyToast.makeText("卡号已复制");

    }

    /**
     * Loads one page of records; the Integer argument picks the mode, 1 for a fresh first page and
     * 2 for the page after the last loaded item, and onPostExecute applies the result on the UI
     * thread.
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
            // Kept in a field because onPostExecute receives only the Boolean and must know which
            // branch to apply.
            type = params[0];
            switch (type) {
                case 1:
                    try {
                        activities = HttpApi.getApplylist("");
                    } catch (ToastException e) {
                        error = e.getMessage();
                        // A ToastException ends the load with false, and its message is toasted in
                        // onPostExecute.
                        return false;
                    }
                    break;
                case 2:
                    try {
                        // With nothing loaded there is no cursor, so activities stays null and the
                        // task reports success without changing the list.
                        if (listData.size() > 0) {
                            // Example: with 20 records loaded, the 20th record's create_time is
                            // sent and the reply is appended after it.
                            activities = HttpApi.getApplylist(listData.get(listData.size() - 1).create_time);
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
                    // Only the first-page path ends the refresh indicator.
                    mRefreshListView.onRefreshComplete();
                    if (result) {
                        if (activities != null && activities.size() > 0) {
                            // A non-empty first page replaces the whole list rather than appending
                            // to it.
                            listData.clear();
                            listData.addAll(activities);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page hides the list and shows the none view instead.
                            myListView.setVisibility(View.GONE);
                            none.setVisibility(View.VISIBLE);
                        }
                    } else {
                        MyToast.makeText(error);
                    }
                    break;
                case 2:
                    if (result) {
                        // A null or empty later page leaves the list unchanged; loading is already
                        // cleared, so the next last-item event can retry.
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
