package com.sylavio.cc.api;

/**
 * CustomRequestParams under the name the ApiResultHandler callers use.
 */
public class RequestParams extends CustomRequestParams {
}
