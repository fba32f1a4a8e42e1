package com.sylavio.cc;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.sylavio.cc.activity.abstracts.ActivityStack;
import com.sylavio.cc.activity.ui.MainActivity;
import com.sylavio.cc.api.UserManager;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.util.AppUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Map;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server (stubs/server) for tests: start() in @Before starts it once per JVM, points
 * the app at it (System properties api.base and share.base) and queues the app's AsyncTasks; at a
 * test's first call it drops what the app's statics keep from the test before though a new app
 * process has none of it (queued tasks, the signed-in user, the last tap, a main screen counted as
 * running and listening on the bus, the file provider's paths into the test's folders). settle()
 * runs the tasks and the main looper until both are idle; code(key) reads a code the server sent
 * ("sms:"+mobile, "check:"+uid).
 */
public class TestServer {

    private static PausedExecutorService tasks = new PausedExecutorService();
    private static Application app;

    public static String start() {
        try {
            String base = (String) server().getMethod("shared").invoke(null);
            System.setProperty("api.base", base);
            System.setProperty("share.base", base);
            if (app != RuntimeEnvironment.getApplication()) {
                app = RuntimeEnvironment.getApplication();
                tasks.shutdownNow();
                tasks = new PausedExecutorService();
                UserManager.logout();
                AppUtils.init(app);
                for (Activity a; (a = ActivityStack.getInstance().getActivity(MainActivity.class)) != null; ) {
                    ActivityStack.getInstance().remove(a);
                    EventBus.getInstance().unregister(a);
                }
                Field paths = FileProvider.class.getDeclaredField("sCache");
                paths.setAccessible(true);
                ((Map<?, ?>) paths.get(null)).clear();
            }
            ShadowPausedAsyncTask.overrideExecutor(tasks);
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
            if (tasks.runAll() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!tasks.hasQueuedTasks()) return;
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
