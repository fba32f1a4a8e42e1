package com.sylavio.cc.activity;

import com.sylavio.cc.api.ApiResponse;
import com.sylavio.cc.api.ApiResultHandler;
import com.sylavio.cc.util.ToastUtils;

import org.json.JSONArray;

/**
 * Fills the seller grid from the FASTFOOD_SELLERS answer and closes the loading dialog.
 */
public class FastfoodSellerLoadHandler extends ApiResultHandler<JSONArray> {
    private final FastfoodCouponActivity activity;
    private final boolean hasLoading;

    public FastfoodSellerLoadHandler(FastfoodCouponActivity activity, boolean hasLoading) {
        this.activity = activity;
        this.hasLoading = hasLoading;
    }

    @Override
    public void onSuccess(ApiResponse response, JSONArray realData) {
        closeLoading();
        activity.appendSellers(realData);
    }

    @Override
    public void onFailure(Throwable t, ApiResponse errorResponse) {
        super.onFailure(t, errorResponse);
        closeLoading();
        ToastUtils.show(errorResponse.getMessage());
    }

    private void closeLoading() {
        if (hasLoading && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
