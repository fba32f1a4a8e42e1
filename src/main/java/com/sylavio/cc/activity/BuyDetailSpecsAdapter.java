package com.sylavio.cc.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.adapter.base.CommonAdapter;

import java.util.List;

/**
 * The spec lines of the goods detail.
 */
public class BuyDetailSpecsAdapter extends CommonAdapter<String> {

    public BuyDetailSpecsAdapter(Context context, BuyDetailActivity activity, List<String> specs, int layoutRes) {
        super(context, specs, layoutRes);
    }

    @Override
    protected void bind(View view, String spec) {
        ((TextView) view.findViewById(R.id.spec_text)).setText(spec);
    }
}
