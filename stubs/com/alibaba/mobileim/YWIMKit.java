// Stand-in for the Alibaba mobile IM SDK (YWIMKit): the IM kit of one account.
package com.alibaba.mobileim;

public class YWIMKit {
    private final YWIMCore core;

    YWIMKit(String userId) {
        core = new YWIMCore(userId);
    }

    public YWIMCore getIMCore() {
        return core;
    }
}
