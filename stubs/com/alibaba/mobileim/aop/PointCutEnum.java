// Stand-in for the Alibaba mobile IM SDK (PointCutEnum): the IM points the app customises.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_OPERATION_POINTCUT, YWSDK_GLOBAL_CONFIG_POINTCUT, NOTIFICATION_POINTCUT, CHATTING_FRAGMENT_UI_POINTCUT
}
