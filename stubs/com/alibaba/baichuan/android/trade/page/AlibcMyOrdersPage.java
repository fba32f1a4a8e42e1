// Stand-in for the Alibaba Baichuan trade SDK: the signed-in account's Taobao orders on the tab of a status.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {

    public AlibcMyOrdersPage(int status, boolean allOrders) {
    }
}
