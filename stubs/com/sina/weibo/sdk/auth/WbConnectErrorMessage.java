// Stand-in for the Sina Weibo SDK (WbConnectErrorMessage).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorCode;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
