package com.sylavio.cc.net;

import com.sylavio.cc.api.CustomRequestParams;

/**
 * CustomRequestParams under the name net.ApiClient takes.
 */
public class ApiParams extends CustomRequestParams {

    public void add(String key, String value) {
        put(key, value);
    }
}
