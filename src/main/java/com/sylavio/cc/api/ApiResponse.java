package com.sylavio.cc.api;

/**
 * The server's reply as the ApiResultHandler callers see it: its return_msg.
 */
public class ApiResponse {

    private final String message;

    public ApiResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
