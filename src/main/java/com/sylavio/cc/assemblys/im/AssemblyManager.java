package com.sylavio.cc.assemblys.im;

import android.content.Context;

import com.alibaba.mobileim.YWIMCore;
import com.sylavio.cc.util.Logger;

/**
 * Keeps the IM assembly set up by MyApp and lets go of a signed-out account's IM core.
 */
public class AssemblyManager {
    private static final AssemblyManager INSTANCE = new AssemblyManager();

    public static AssemblyManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Logger.info("IM assembly init:" + context.getPackageName());
    }

    public void release(YWIMCore core) {
        Logger.info("IM release:" + core.getLoginUserId());
    }
}
