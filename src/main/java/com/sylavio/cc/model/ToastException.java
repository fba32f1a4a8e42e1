package com.sylavio.cc.model;

/**
 * The error MyURLConn and HttpApi throw; the same thing as util.ToastException under this package's name.
 */
public class ToastException extends com.sylavio.cc.util.ToastException {

    public ToastException(String message) {
        super(message);
    }

    public ToastException(int errorCode, String message) {
        super(errorCode, message);
    }
}
