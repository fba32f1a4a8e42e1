// Stand-in for the Alibaba Baichuan trade SDK: how a trade page is shown (defaults only).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
}
