package com.sylavio.cc.api.cache;

/**
 * A saved text and whether it is older than the age it was read with (0: never expires).
 */
public class Cache {

    private final String content;
    private final boolean expired;

    Cache(String content, boolean expired) {
        this.content = content;
        this.expired = expired;
    }

    public String getContent() {
        return content;
    }

    public boolean isExpired() {
        return expired;
    }
}
