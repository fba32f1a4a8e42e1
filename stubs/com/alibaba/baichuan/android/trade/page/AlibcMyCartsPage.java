// Stand-in for the Alibaba Baichuan trade SDK: the signed-in account's Taobao cart.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
