package com.sylavio.cc.util;

/**
 * An error whose message is shown to the user; the code is the server's return_code (0 when the
 * error did not come from the server).
 */
public class ToastException extends Exception {

    private int errorCode;

    public ToastException(String message) {
        super(message);
    }

    public ToastException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
