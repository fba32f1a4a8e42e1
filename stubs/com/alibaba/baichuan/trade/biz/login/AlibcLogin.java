// Stand-in for the Alibaba Baichuan login SDK (AlibcLogin): init of the login component succeeds;
// nobody is signed in by it.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void init(AlibcLoginCallback callback) {
        callback.onSuccess(0);
    }
}
