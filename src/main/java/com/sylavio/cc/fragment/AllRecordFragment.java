/*
 * Shows records from "my/rebateRecord" in a two-line list, asking for the next page when the
 * scroll listener reports the end. loadPage keeps requests from overlapping with loading and stops
 * after the first empty page with noMore; subclasses override getParams to change the request
 * while paging stays the same.
 */
package com.sylavio.cc.fragment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylavio.cc.adapter.absadapter.AbsBaseAdapter;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.view.ListScrollListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部: the user's rebate records, one page more each time the list is scrolled to its end. The
 * other tabs change only the request parameters (getParams).
 */
public class AllRecordFragment extends Fragment {
    public static final String TAG = AllRecordFragment.class.getCanonicalName();

    private final List<JSONObject> records = new ArrayList<>();
    private AbsBaseAdapter<JSONObject> adapter;
    private int page;
    private boolean loading;
    private boolean noMore;

    protected CustomRequestParams getParams() {
        CustomRequestParams params = new CustomRequestParams();
        // The server counts pages from 1: with none loaded the first request sends page 1, and
        // after two loaded pages it sends 3.
        params.put("page", getPage() + 1);
        params.put("tab", "all");
        return params;
    }

    /**
     * The number of pages loaded so far.
     */
    int getPage() {
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new AbsBaseAdapter<JSONObject>(getActivity(), records, android.R.layout.simple_list_item_2) {
            @Override
            protected boolean onItemAdapter(ViewHolder holder, JSONObject data, int position) {
                holder.setText(android.R.id.text1, data.optString("title"));
                // The time field is read as seconds and multiplied by 1000 for DateFormat; a
                // missing time gives 0.
                holder.setText(android.R.id.text2, "返利 " + data.optString("rebate") + "  " + DateFormat.format("yyyy-MM-dd HH:mm", data.optLong("time") * 1000));
                return false;
            }
        };
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListScrollListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first view creation loads; a recreated view shows the records kept in the field
        // without a new request.
        if (records.isEmpty()) {
            loadPage();
        }
    }

    void loadPage() {
        if (loading || noMore) {
            return;
        }
        // Set before the request so that a scroll to the end during it returns early; onResponse
        // clears it after both an array reply and a failure.
        loading = true;
        ApiClient.request("my/rebateRecord", getParams(), new ResponseCallback() {
            @Override
            public void onArrayResponse(JSONArray response) {
                // An empty page means every record has been loaded.
                noMore = response.length() == 0;
                if (!noMore) {
                    // page grows only on a non-empty page, and a failure leaves it unchanged, so
                    // the next scroll asks for the same page again.
                    page++;
                }
                for (int i = 0; i < response.length(); i++) {
                    records.add(response.optJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(JSONObject response) {
                loading = false;
            }
        });
    }
}
