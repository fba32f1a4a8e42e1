// Stand-in for the Alibaba mobile IM SDK (YWIMCore): the IM core of one account.
package com.alibaba.mobileim;

public class YWIMCore {
    private final String userId;

    YWIMCore(String userId) {
        this.userId = userId;
    }

    public String getLoginUserId() {
        return userId;
    }
}
