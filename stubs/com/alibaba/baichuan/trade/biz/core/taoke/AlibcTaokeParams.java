// Stand-in for the Alibaba Baichuan trade SDK (AlibcTaokeParams): the affiliate id of trades, which no
// trade here uses.
package com.alibaba.baichuan.trade.biz.core.taoke;

public class AlibcTaokeParams {

    public void setPid(String pid) {
    }
}
