package com.sylavio.cc.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sylavio.cc.model.DayliTopicBean;

/**
 * A tapped topic searches the goods of that topic.
 */
public class BuyDetailTopicClickListener implements AdapterView.OnItemClickListener {
    private final BuyDetailActivity activity;

    public BuyDetailTopicClickListener(BuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BuySearchActivity.start(activity, ((DayliTopicBean) parent.getItemAtPosition(position)).title);
    }
}
