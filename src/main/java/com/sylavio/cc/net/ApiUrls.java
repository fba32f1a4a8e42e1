/*
 * Request path constants for the app-recommendation, order-list and message-list calls.
 */
package com.sylavio.cc.net;

public class ApiUrls {
    public static final String APP_RECOMMEND = "auth/appRecommend";
    public static final String ORDER_LIST = "activity/orders";
    public static final String MESSAGE_LIST = "my/messages";
}
