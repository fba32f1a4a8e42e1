/*
 * Wraps one otto Bus as a singleton; register, unregister and post pass straight to it, and
 * getInstance and getDefault return the same object.
 */
package com.sylavio.cc.eventbus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one otto bus; AppEventBus posts to it too.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * ThreadEnforcer.ANY lets subscribers register and events be posted from any thread.
     */
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
