package com.sylavio.cc.crash.state;

/**
 * Start-up state of the trade SDK: MyApp sets 2 (ready) or 3 (failed); 0 until then.
 */
public class CrashStateHolder {
    private static final CrashStateHolder INSTANCE = new CrashStateHolder();
    private volatile int state;

    public static CrashStateHolder getInstance() {
        return INSTANCE;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
