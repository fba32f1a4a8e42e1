// Stand-in for the Aliyun Sophix hot-fix SDK (SophixManager). No patch server is reached: asking
// for a patch reports through the listener that no new patch was loaded.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    /** Load result code for "no new patch": any code the app does not act on (it acts on 1, 12 and 13). */
    private static final int CODE_NO_PATCH = 6;
    private static final SophixManager instance = new SophixManager();
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return instance;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String version) {
        return this;
    }

    public SophixManager setAesKey(String key) {
        return this;
    }

    public SophixManager setEnableDebug(boolean debug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
        if (listener != null) {
            listener.onLoad(0, CODE_NO_PATCH, "no new patch", 0);
        }
    }

    public void killProcessSafely() {
    }

    public void cleanPatches() {
    }
}
