/*
 * Passes each request unchanged to api.ApiClient, so both class names reach the same request code.
 */
package com.sylavio.cc.net;

import com.sylavio.cc.api.ResponseCallback;

/**
 * api.ApiClient under the name APPRecommendActivity uses.
 */
public class ApiClient {

    public static void request(String path, ApiParams params, ResponseCallback callback) {
        com.sylavio.cc.api.ApiClient.request(path, params, callback);
    }
}
