package com.sylavio.cc.download;

import java.util.Map;

/**
 * Called on the main thread with key to local file path; resultCode 0 when every task succeeded.
 */
public interface TasksResult {
    void onResult(Map<String, String> paths, int resultCode);
}
