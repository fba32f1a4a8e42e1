package com.sylavio.cc.api;

import com.sylavio.cc.model.AppLog;

/**
 * Callback of ApiClient's requests, called on the main thread with return_data turned into T
 * (org.json values as they are, other types through fastjson).
 */
public abstract class ApiResultHandler<T> {

    public abstract void onSuccess(ApiResponse response, T realData);

    /** errorResponse is never null; its message is the one to show. */
    public void onFailure(Throwable t, ApiResponse errorResponse) {
        AppLog.i("request failed: " + errorResponse.getMessage());
    }
}
