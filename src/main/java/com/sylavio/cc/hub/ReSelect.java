package com.sylavio.cc.hub;

/**
 * A tab page that is told when its tab is picked again.
 */
public interface ReSelect {
    void onReSelect();
}
