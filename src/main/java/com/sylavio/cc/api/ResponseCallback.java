package com.sylavio.cc.api;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback of ApiClient's requests, called on the main thread; override what you need.
 * On success with an object: onSuccess, onObjectResponse, then onResponse with it; with an
 * array: onArrayResponse, then onResponse(null). On failure: onResponse(null).
 */
public class ResponseCallback {

    public void onSuccess(JSONObject response) {
    }

    public void onObjectResponse(JSONObject response) {
    }

    public void onArrayResponse(JSONArray response) {
    }

    public void onResponse(JSONObject response) {
    }
}
