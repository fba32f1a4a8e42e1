package com.sylavio.cc.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.adapter.base.CommonAdapter;
import com.sylavio.cc.model.DayliTopicBean;

import java.util.List;

/**
 * The topic rows of the goods detail.
 */
public class BuyDetailTopicAdapter extends CommonAdapter<DayliTopicBean> {

    public BuyDetailTopicAdapter(Context context, BuyDetailActivity activity, List<DayliTopicBean> topics, int layoutRes) {
        super(context, topics, layoutRes);
    }

    @Override
    protected void bind(View view, DayliTopicBean topic) {
        ((TextView) view.findViewById(R.id.topic_title)).setText(topic.title);
    }
}
