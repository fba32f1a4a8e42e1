package com.sylavio.cc.utils;

/**
 * A value that should hold JSON could not be read.
 */
public class JsonParseException extends Exception {

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
