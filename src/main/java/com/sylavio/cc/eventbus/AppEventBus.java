package com.sylavio.cc.eventbus;

/**
 * EventBus under the name MainTabController uses.
 */
public class AppEventBus {

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
