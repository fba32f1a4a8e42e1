// Stand-in for the QQ SDK (UiError).
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
