// Stand-in for the Alibaba Baichuan trade SDK: the result of a finished trade page (none happen here).
package com.alibaba.baichuan.android.trade.model;

public class AlibcTradeResult {
}
