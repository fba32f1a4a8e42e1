package com.sylavio.cc;

import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server (stubs/server) for tests: start() in @Before starts it once per JVM, points
 * the app at it (System property api.base) and queues the app's AsyncTasks; settle() runs them and
 * the main looper until both are idle; code(key) reads a code the server sent ("sms:"+mobile,
 * "check:"+uid).
 */
public class TestServer {

    private static final PausedExecutorService TASKS = new PausedExecutorService();

    public static String start() {
        try {
            String base = (String) server().getMethod("shared").invoke(null);
            System.setProperty("api.base", base);
            ShadowPausedAsyncTask.overrideExecutor(TASKS);
            return base;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String code(String key) {
        try {
            return (String) server().getMethod("code", String.class).invoke(null, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (TASKS.runAll() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!TASKS.hasQueuedTasks()) return;
            }
        }
    }

    /** The server class as the JVM's class path has it, so every Robolectric sandbox shares one server. */
    private static Class<?> server() throws ClassNotFoundException {
        try {
            return Class.forName(ApiServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return ApiServer.class;
        }
    }
}
