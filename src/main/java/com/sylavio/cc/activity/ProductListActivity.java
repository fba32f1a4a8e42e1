/*
 * Lists the goods of one activity. onCreate sends activity/viewActivity the activity_id extra with
 * activity_type "0", wraps the reply in ActivityBean and gives its dailyList to a DailyAdapter.
 * Tapping a row opens that item.
 */
package com.sylavio.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.MyBasicActivity;
import com.sylavio.cc.adapter.DailyAdapter;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.model.ActivityBean;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.util.AppUtils;

import org.json.JSONObject;

/**
 * The goods of one activity (extra "activity_id").
 */
public class ProductListActivity extends MyBasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        setTitle("可用商品");
        final ListView listView = (ListView) findViewById(R.id.list_daily);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's DayliBean is read from the tag keyed R.id.savemoneyitem, so every row
                // view must carry it under that key.
                AppUtils.openDaily(ProductListActivity.this, (DayliBean) view.getTag(R.id.savemoneyitem));
            }
        });
        CustomRequestParams params = new CustomRequestParams();
        params.put("activity_id", getIntent().getStringExtra("activity_id"));
        params.put("activity_type", "0");
        ApiClient.request("activity/viewActivity", params, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The adapter is only set once the reply arrives, so the list stays empty until
                // then.
                listView.setAdapter(new DailyAdapter(ProductListActivity.this, new ActivityBean(response).dailyList));
            }
        });
    }
}
