package com.sylavio.cc.download;

/**
 * One file to fetch: the key names it in the result map.
 */
public class DownloadTask {
    final String key;
    final String url;

    public DownloadTask(String key, String url) {
        this.key = key;
        this.url = url;
    }
}
