package com.sylavio.cc.model.enums;

/**
 * Customer-service groups a chat is opened in.
 */
public enum EsGroup {
    cou
}
