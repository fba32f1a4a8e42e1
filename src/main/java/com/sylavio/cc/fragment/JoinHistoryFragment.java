/*
 * Lists one type of join history from ApiPath.JOIN_HISTORY and, in edit mode, lets the user pick
 * rows by id to clear through ApiPath.JOIN_HISTORY_CLEAR. The host JoinHistoryActivity drives edit
 * mode through setEditMode, selectAll and clearSelected, and gets the picked count and the
 * all-picked state back. Rows read editMode and selected when they bind, so each change refreshes
 * the adapter.
 */
package com.sylavio.cc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.JoinHistoryActivity;
import com.sylavio.cc.adapter.base.CommonAdapter;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.ApiPath;
import com.sylavio.cc.api.ApiResponse;
import com.sylavio.cc.api.ApiResultHandler;
import com.sylavio.cc.api.RequestParams;
import com.sylavio.cc.util.ToastUtils;
import com.sylavio.cc.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One page of the join history (type 1 joined, 2 paid). In edit mode rows are picked for clearing.
 */
public class JoinHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {
    private int type;
    private boolean editMode;
    private final List<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * Picked rows are held by their "id" string rather than by position, and the set is emptied
     * whenever edit mode changes.
     */
    private final Set<String> selected = new HashSet<String>();
    private CommonAdapter<JSONObject> adapter;

    public static JoinHistoryFragment newInstance(int type) {
        JoinHistoryFragment fragment = new JoinHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // type comes from newInstance's arguments; a fragment made any other way has null
        // arguments and fails here.
        type = getArguments().getInt("type");
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_join_history, container, false);
        // The host measures the check box width once, and it is applied to every row so that the
        // check columns line up.
        final int checkWidth = host().measureWidth();
        adapter = new CommonAdapter<JSONObject>(getActivity(), items, R.layout.item_join_history) {
            @Override
            protected void bind(View view, JSONObject item) {
                View check = view.findViewById(R.id.join_check);
                check.getLayoutParams().width = checkWidth;
                check.setVisibility(editMode ? View.VISIBLE : View.GONE);
                check.setSelected(selected.contains(item.optString("id")));
                ((TextView) view.findViewById(R.id.join_title)).setText(item.optString("title"));
                ((TextView) view.findViewById(R.id.join_time)).setText(DateUtils.format("yyyy-MM-dd HH:mm", item.optLong("time") * 1000));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        load();
        return listView;
    }

    /**
     * The fragment must sit in a JoinHistoryActivity; any other activity makes this cast fail.
     */
    private JoinHistoryActivity host() {
        return (JoinHistoryActivity) getActivity();
    }

    private void load() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        ApiClient.request(ApiPath.JOIN_HISTORY, params, new ApiResultHandler<JSONArray>() {
            @Override
            public void onSuccess(ApiResponse response, JSONArray realData) {
                items.clear();
                // A null realData leaves the list empty instead of failing.
                for (int i = 0; realData != null && i < realData.length(); i++) {
                    items.add(realData.optJSONObject(i));
                }
                adapter.refresh();
            }

            @Override
            public void onFailure(Throwable t, ApiResponse errorResponse) {
                super.onFailure(t, errorResponse);
                ToastUtils.show(errorResponse.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editMode) {
            return;
        }
        String itemId = items.get(position).optString("id");
        // remove returns false when the id was not picked, so one click toggles the row: picked
        // becomes unpicked and the other way round.
        if (!selected.remove(itemId)) {
            selected.add(itemId);
        }
        adapter.refresh();
        host().setCount(selected.size());
        // Tells the host whether every row is picked: 3 of 3 gives true, 2 of 3 gives false.
        host().setSelectedState(selected.size() == items.size());
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selected.clear();
        // adapter is null until onCreateView runs, so the host may switch modes before the view
        // exists.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    public void selectAll(boolean all) {
        selected.clear();
        // selectAll(false) just leaves the selection empty, while true picks every loaded row; the
        // count goes to the host but the all-picked state does not.
        if (all) {
            for (JSONObject item : items) {
                selected.add(item.optString("id"));
            }
        }
        adapter.refresh();
        host().setCount(selected.size());
    }

    /** Clears the picked rows on the server, then from the page, and leaves edit mode. */
    public void clearSelected() {
        // With nothing picked, no request is sent.
        if (selected.isEmpty()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", type);
        // Ids are joined with commas, such as "12,15", in the HashSet's unfixed order.
        params.put("ids", TextUtils.join(",", selected));
        ApiClient.request(ApiPath.JOIN_HISTORY_CLEAR, params, new ApiResultHandler<Object>() {
            @Override
            public void onSuccess(ApiResponse response, Object realData) {
                // Picked rows leave items only after the server succeeds, and then the host leaves
                // edit mode.
                for (Iterator<JSONObject> it = items.iterator(); it.hasNext(); ) {
                    if (selected.contains(it.next().optString("id"))) {
                        it.remove();
                    }
                }
                host().exitEditMode();
            }

            @Override
            public void onFailure(Throwable t, ApiResponse errorResponse) {
                super.onFailure(t, errorResponse);
                ToastUtils.show(errorResponse.getMessage());
            }
        });
    }
}
