package com.sylavio.cc.eventbus;

/**
 * EventBus under the short names LoadingActivity uses: a() is the bus, c(Object) posts.
 */
public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void c(Object event) {
        EventBus.getInstance().post(event);
    }
}
