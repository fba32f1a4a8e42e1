// Stand-in for the Alibaba mobile IM SDK (AdviceBinder): takes which app class customises which IM
// point; the IM screens that would use them are not rebuilt.
package com.alibaba.mobileim.aop;

public class AdviceBinder {

    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
    }
}
