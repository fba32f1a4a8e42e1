/*
 * Downloads one URL to a local file path on a background thread and reports each stage to a
 * CustomDownloadListener. start launches the inner AsyncTask on the shared thread pool, and the
 * running flag makes a second start call do nothing until that task finishes. The task calls ready
 * first, then streams the response body into the file while publishing running byte counts.
 * onProgressUpdate turns those counts into a 0–1 fraction, and onPostExecute calls success with
 * the path or fail.
 */
package com.sylavio.cc.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自定义资源文件下载工具类
 */
public class CustomDownloadFile {

    private String urlLink;
    private String filePath;

    /**
     * Set by start and cleared only in onPostExecute, so one instance can be started again after
     * each run ends.
     */
    private boolean running = false;

    private CustomDownloadListener listener;

    public CustomDownloadFile(String urlLink, String filePath,
                              CustomDownloadListener listener) {
        this.urlLink = urlLink;
        this.filePath = filePath;
        this.listener = listener;
    }

    public void start() {
        if (!running) {
            running = true;
            new MyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Bytes read per loop pass in doInBackground.
     */
    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
    /**
     * Milliseconds, used as both the connect timeout and the read timeout.
     */
    private static final int DEFAULT_SOCKET_TIMEOUT = 5000;

    private class MyTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Expected total bytes, used as the progress denominator. It is set before the first
         * publishProgress call.
         */
        private int fileSize = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.ready();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            File file = new File(filePath);
            // 校验文件是否合理
            if (file.exists() && file.length() > 1 * 1024 * 1024) {
                // A file over 1 MiB (1,048,576 bytes) counts as already downloaded, so no request
                // is made and the listener gets success without any progress calls.
                return true;
            }
            // 创建文件
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // An existing smaller file is kept here and then truncated when the
                // FileOutputStream opens it.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            HttpURLConnection conn;
            try {
                URL url = new URL(urlLink);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(DEFAULT_SOCKET_TIMEOUT);
                conn.setReadTimeout(DEFAULT_SOCKET_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.connect();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // Stays 0 if getResponseCode throws, which sends the flow into the failing else
            // branch.
            int code = 0;
            try {
                code = conn.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only status 200 is streamed. Any other status disconnects and returns false.
            if (code == HttpURLConnection.HTTP_OK) {
                FileOutputStream out = null;
                InputStream is = null;
                try {
                    out = new FileOutputStream(filePath);
                    is = conn.getInputStream();
                    byte[] buf = new byte[DEFAULT_SOCKET_BUFFER_SIZE];
                    int currentProgress = 0;
                    fileSize = conn.getContentLength();
                    // getContentLength returns -1 when the length is unknown. Assuming 10 MiB
                    // keeps progress moving, so a 5 MiB body of unknown size ends at 0.5.
                    if (fileSize <= 0) {
                        fileSize = 10 * 1024 * 1024;
                    }
                    int length;
                    while ((length = is.read(buf)) != -1) {
                        out.write(buf, 0, length);
                        currentProgress += length;
                        publishProgress(currentProgress);
                    }
                    out.close();
                    is.close();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removing the partial file stops a later run from taking a fragment over 1
                    // MiB as complete.
                    if (file.exists()) {
                        file.delete();
                    }
                    return false;
                } finally {
                    // Closes again on every path, including early exceptions, and then
                    // disconnects.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    conn.disconnect();
                }
            } else {
                if (conn != null) {
                    conn.disconnect();
                }
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // For example, 4096 bytes of 8192 gives 0.5. Values above the total, possible with the
            // guessed size, are capped at 1.0.
            double progress = values[0] * 1.0 / fileSize;
            if (progress > 1.0) {
                progress = 1.0;
            }
            if (listener != null) {
                listener.progress(progress);
            }
        }

        @Override
        protected void onPostExecute(Boolean succeeded) {
            super.onPostExecute(succeeded);
            // Reset before the callbacks, so a listener may call start again from success or fail.
            running = false;
            if (listener != null) {
                if (succeeded) {
                    listener.success(filePath);
                } else {
                    listener.fail();
                }
            }
        }

    }

}
