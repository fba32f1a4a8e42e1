// Stand-in for the Alibaba Baichuan trade SDK (AlibcTradeSDK): init succeeds at once; the trade
// settings are taken, and no trade here uses them.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public class AlibcTradeSDK {

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static boolean setForceH5(boolean force) {
        return true;
    }

    public static void setSyncForTaoke(boolean sync) {
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
    }
}
