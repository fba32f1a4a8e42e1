package com.sylavio.cc.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sylavio.cc.api.ApiResponse;
import com.sylavio.cc.api.ApiResultHandler;
import com.sylavio.cc.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * A favoured item is marked, counted and kept in the local "localfavor" set.
 */
public class BuyDetailFavorHandler extends ApiResultHandler<Object> {
    private final BuyDetailActivity activity;

    public BuyDetailFavorHandler(BuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response, Object realData) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        Set<String> favors = new HashSet<String>(sp.getStringSet("localfavor", new HashSet<String>()));
        favors.add(activity.detailBean.id);
        sp.edit().putStringSet("localfavor", favors).apply();
        activity.detailBean.favorCount++;
        activity.favorButton.setSelected(true);
        activity.favorButton.setText(activity.detailBean.favorCount + "个值");
    }

    @Override
    public void onFailure(Throwable t, ApiResponse errorResponse) {
        super.onFailure(t, errorResponse);
        ToastUtils.showError(errorResponse.getMessage());
    }
}
