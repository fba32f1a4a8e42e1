package com.sylavio.cc.assemblys.manager;

/**
 * The IM assembly manager under the name MyApp uses.
 */
public class AssemblyManager {
    public static com.sylavio.cc.assemblys.im.AssemblyManager getInstance() {
        return com.sylavio.cc.assemblys.im.AssemblyManager.getInstance();
    }
}
