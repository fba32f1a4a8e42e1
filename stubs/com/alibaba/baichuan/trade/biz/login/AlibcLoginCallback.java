// Stand-in for the Alibaba Baichuan login SDK (AlibcLoginCallback).
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
