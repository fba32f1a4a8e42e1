/*
 * Paths of requests sent with an ApiResultHandler through ApiClient. APPLY_ACTIVITY is also used
 * by ActivityApi.joinActivity, which sends it through MyURLConn directly.
 */
package com.sylavio.cc.api;

/**
 * Paths of the ApiClient requests that take an ApiResultHandler.
 */
public class ApiPath {
    public static final String USER_UPGRADE = "my/upgrade";
    public static final String SELLER_COUPON_LIST = "seller/couponList";
    public static final String FASTFOOD_SELLERS = "seller/fastfood";
    public static final String GOODS_DETAIL = "goods/detail";
    public static final String GOODS_FAVOR = "goods/favor";
    public static final String APPLY_ACTIVITY = "activity/join";
    public static final String JOIN_HISTORY = "my/joinHistory";
    public static final String JOIN_HISTORY_CLEAR = "my/clearJoinHistory";
}
