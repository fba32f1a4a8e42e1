/*
 * A ListView page backed by CabbagePriceAdapter that loads "goods/list" each time its view is
 * created and when its tab is picked again. Each reply replaces the whole list.
 */
package com.sylavio.cc.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylavio.cc.adapter.CabbagePriceAdapter;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.fragment.abstracts.BaseFragment;
import com.sylavio.cc.model.DayliBean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One category page of a home tab, or the search results of a keyword: the category's goods, or the
 * goods whose titles hold the keyword, from the server ("goods/list"), two a row.
 */
public class CouponSubFragment extends BaseFragment {
    public static final String TAG = CouponSubFragment.class.getCanonicalName();
    private final List<DayliBean> goods = new ArrayList<>();
    private CabbagePriceAdapter adapter;
    private ListView listView;

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new CabbagePriceAdapter(getActivity(), goods, Bitmap.Config.RGB_565);
        listView.setAdapter(adapter);
        load();
        return listView;
    }

    private void load() {
        CustomRequestParams params = new CustomRequestParams();
        // Only keys present in the arguments are sent, so a category page sends no keyword;
        // arguments must be set, since getArguments() is read without a null check.
        for (String key : new String[]{"category", "keyword"}) {
            if (getArguments().containsKey(key)) params.put(key, getArguments().getString(key));
        }
        ApiClient.request("goods/list", params, new ResponseCallback() {
            @Override
            public void onArrayResponse(JSONArray response) {
                // Clearing first makes a reload replace the goods rather than append them; a
                // failure never reaches here, so the old goods stay.
                goods.clear();
                for (int i = 0; i < response.length(); i++) {
                    goods.add(new DayliBean(response.optJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onReSelect() {
        // Scrolls to the top before reloading, so the refreshed list is seen from its first row.
        listView.setSelection(0);
        load();
    }
}
