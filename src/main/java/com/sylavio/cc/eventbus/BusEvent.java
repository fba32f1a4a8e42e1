package com.sylavio.cc.eventbus;

/**
 * An app event: a group (getGroup() and getType() are the same value) and a code.
 */
public class BusEvent {

    private final int group;
    private final int code;

    public BusEvent(int group, int code) {
        this.group = group;
        this.code = code;
    }

    public int getGroup() {
        return group;
    }

    public int getType() {
        return group;
    }

    public int getCode() {
        return code;
    }
}
