package com.sylavio.cc.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches a batch of files into the app's cache folder (named by the URL's hash, so a file is
 * fetched once) and reports them together.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(Context context, final List<DownloadTask> tasks, final TasksResult result) {
        final File dir = new File(context.getCacheDir(), "download");
        new AsyncTask<Void, Void, Integer>() {
            final Map<String, String> paths = new HashMap<>();

            @Override
            protected Integer doInBackground(Void... params) {
                int failed = 0;
                for (DownloadTask task : tasks) {
                    try {
                        paths.put(task.key, fetch(task.url, dir).getPath());
                    } catch (Exception e) {
                        failed++;
                    }
                }
                return failed;
            }

            @Override
            protected void onPostExecute(Integer failed) {
                result.onResult(paths, failed == 0 ? 0 : 1);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static File fetch(String url, File dir) throws Exception {
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return file;
        }
        dir.mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(9000);
        conn.setReadTimeout(9000);
        if (conn.getResponseCode() != 200) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        File part = new File(dir, file.getName() + ".part");
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!part.renameTo(file)) {
            throw new Exception("rename " + part);
        }
        return file;
    }
}
