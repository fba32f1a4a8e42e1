/*
 * Starts one CustomDownloadFile per task at once, each saving under cache/download with a name
 * from the key's hash, and calls TasksResult once after every task has ended; the map holds only
 * keys that succeeded.
 */
package com.sylavio.cc.download;

import android.content.Context;

import com.sylavio.cc.util.CustomDownloadFile;
import com.sylavio.cc.util.CustomDownloadListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a batch of files into the app's cache folder through CustomDownloadFile (one file per
 * key) and reports them together.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(Context context, final List<DownloadTask> tasks, final TasksResult result) {
        final Map<String, String> paths = new HashMap<>();
        // done[0] counts ended tasks and done[1] failed ones; arrays let the inner listener change
        // them.
        final int[] done = {0, 0};
        // An empty list reports at once with an empty map and code 0, since no listener would ever
        // do it.
        if (tasks.isEmpty()) result.onResult(paths, 0);
        for (final DownloadTask task : tasks) {
            String path = new File(new File(context.getCacheDir(), "download"), Integer.toHexString(task.key.hashCode())).getPath();
            new CustomDownloadFile(task.url, path, new CustomDownloadListener() {
                @Override
                public void ready() {
                }

                @Override
                public void progress(double progress) {
                }

                @Override
                public void success(String filePath) {
                    paths.put(task.key, filePath);
                    finished(true);
                }

                @Override
                public void fail() {
                    finished(false);
                }

                private void finished(boolean ok) {
                    if (!ok) done[1]++;
                    // Example: with 3 tasks and one failure, the third end makes done[0] 3 and
                    // done[1] 1, so onResult gets two paths and code 1.
                    if (++done[0] == tasks.size()) result.onResult(paths, done[1] == 0 ? 0 : 1);
                }
            }).start();
        }
    }
}
