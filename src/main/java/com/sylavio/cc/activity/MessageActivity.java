/*
 * Shows the signed-in user's messages as two-line rows: the title on top, the content and send
 * time below. The messages list is the adapter's own backing list, so the request callback refills
 * it in place and notifies the adapter instead of building a new one.
 */
package com.sylavio.cc.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import com.sylavio.cc.adapter.absadapter.AbsBaseAdapter;
import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.net.ApiClient;
import com.sylavio.cc.net.ApiParams;
import com.sylavio.cc.net.ApiUrls;
import com.sylavio.cc.view.CustomListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's messages. MessageActivity_ sets the layout, binds listView and then calls
 * loadMessages.
 */
public class MessageActivity extends BaseActivity {

    CustomListView listView;
    /**
     * Backs the adapter; its contents are replaced as a whole by each response.
     */
    private final List<JSONObject> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("消息");
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    void loadMessages() {
        final AbsBaseAdapter<JSONObject> adapter = new AbsBaseAdapter<JSONObject>(this, messages,
                android.R.layout.simple_list_item_2) {
            @Override
            protected boolean onItemAdapter(ViewHolder holder, JSONObject data, int position) {
                holder.setText(android.R.id.text1, data.optString("title"));
                // The time is read as seconds and multiplied by 1000 because DateFormat takes
                // milliseconds, so 1500000000 becomes 1500000000000 ms; a missing time reads as 0.
                holder.setText(android.R.id.text2, data.optString("content") + "  " + DateFormat.format("yyyy-MM-dd HH:mm", data.optLong("time") * 1000));
                return false;
            }
        };
        listView.setAdapter(adapter);
        ApiClient.request(ApiUrls.MESSAGE_LIST, new ApiParams(), new ResponseCallback() {
            @Override
            public void onArrayResponse(JSONArray response) {
                // Cleared first so that a repeated load replaces the rows rather than appending to
                // them.
                messages.clear();
                for (int i = 0; i < response.length(); i++) {
                    messages.add(response.optJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
