package com.sylavio.cc.activity;

import com.sylavio.cc.api.ApiResponse;
import com.sylavio.cc.api.ApiResultHandler;
import com.sylavio.cc.model.DayliDetailBean;
import com.sylavio.cc.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Shows the GOODS_DETAIL answer on the goods detail.
 */
public class BuyDetailLoadHandler extends ApiResultHandler<JSONObject> {
    private final BuyDetailActivity activity;

    public BuyDetailLoadHandler(BuyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response, JSONObject realData) {
        closeLoading();
        activity.detailBean = new DayliDetailBean(realData);
        if (activity.detailBean.shareBean != null) {
            activity.setShareBean(activity.detailBean.shareBean);
            activity.setShareLink(activity.detailBean.shareBean.link);
        }
        activity.bindDetail();
    }

    @Override
    public void onFailure(Throwable t, ApiResponse errorResponse) {
        super.onFailure(t, errorResponse);
        closeLoading();
        ToastUtils.showError(errorResponse.getMessage());
    }

    private void closeLoading() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.close();
            activity.loadingDialog = null;
        }
    }
}
