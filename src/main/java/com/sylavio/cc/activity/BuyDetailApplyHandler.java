package com.sylavio.cc.activity;

import com.sylavio.cc.api.ApiResponse;
import com.sylavio.cc.api.ApiResultHandler;
import com.sylavio.cc.utils.ToastUtils;

/**
 * Tells the user how the APPLY_ACTIVITY request went.
 */
public class BuyDetailApplyHandler extends ApiResultHandler<Object> {

    public BuyDetailApplyHandler(BuyDetailActivity activity) {
    }

    @Override
    public void onSuccess(ApiResponse response, Object realData) {
        ToastUtils.show(response.getMessage());
    }

    @Override
    public void onFailure(Throwable t, ApiResponse errorResponse) {
        super.onFailure(t, errorResponse);
        ToastUtils.show(errorResponse.getMessage());
    }
}
