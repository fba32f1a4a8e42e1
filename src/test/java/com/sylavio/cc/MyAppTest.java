/*
 * Starts the app under Robolectric and checks what its Application class leaves behind: the app is
 * its own static context, the cachesdb and analysisDB databases exist on disk, a CrashHandler is
 * the default uncaught exception handler, and the crash state holder reports 2.
 */
package com.sylavio.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sylavio.cc.crash.CrashHandler;
import com.sylavio.cc.crash.state.CrashStateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up of the app process with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startsItsDatabasesCrashHandlerAndTradeSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertSame(app, MyApp.getContext());
        assertTrue(app.getDatabasePath("cachesdb").exists());
        assertTrue(app.getDatabasePath("analysisDB").exists());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(2, CrashStateHolder.getInstance().getState());
    }
}
