package com.sylavio.cc.api;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Form parameters of an ApiClient request, in the order they were put.
 */
public class CustomRequestParams {

    final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

    public void put(String key, String value) {
        pairs.add(new BasicNameValuePair(key, value));
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
