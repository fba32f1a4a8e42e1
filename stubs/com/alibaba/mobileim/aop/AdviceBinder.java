// Stand-in for the Alibaba mobile IM SDK (AdviceBinder): records which app class customises which
// IM point; the IM screens that would use them are not rebuilt.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
        advices.put(pointCut, advice);
    }
}
