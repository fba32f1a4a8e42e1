// Stand-in for the Sina Weibo SDK (WbShareCallback).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
