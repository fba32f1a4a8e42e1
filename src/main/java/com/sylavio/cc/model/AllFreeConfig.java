/*
 * Keeps the state of one downloadable launch image in the shared preferences from ConfigValues:
 * its URL, its local file path, an action URL and whether the download finished. setImageUrl
 * records a new URL, clears the finished flag and moves the file path, deleting the old file.
 * download then fetches the stored URL into the stored path and sets the flag on success.
 * getFileName hands out the path only after that flag is set, so readers never see a half-written
 * file. Every write uses commit, which saves before returning.
 */
package com.sylavio.cc.model;

import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.util.CustomDownloadFile;
import com.sylavio.cc.util.CustomDownloadListener;
import com.sylavio.cc.util.Util;

import java.io.File;

public class AllFreeConfig {
    // 图片存储key
    private static final String ImageUrl = "com.sylavio.launch.image";
    // 文件存储key
    private static final String FileName = "com.sylavio.launch.filename";
    // 活动连接存储key
    private static final String ActionUrl = "com.sylavio.launch.action";
    // 文件是否下载完成
    private static final String isDownload = "com.sylavio.launch.isDownload";

    /**
     * Starts true and is set true again only after a successful download that reported progress.
     * Nothing shown here sets it back to false.
     */
    public static boolean isNew = true;

    private static void setIsDownload(boolean downloaded) {
        ConfigValues._perferences().edit().putBoolean(isDownload, downloaded).commit();
    }

    public static boolean getIsDownload() {
        return ConfigValues._perferences().getBoolean(isDownload, false);
    }

    // 随着imageURL 变化
    private static void setFileName(String imageUrl) {
        // A null URL changes nothing. The path is the "Launch" folder plus a key built from the
        // URL's hash code.
        if (imageUrl != null) {
            String newName = Util.getPath("Launch") + makeUrlKey(imageUrl);
            String old = getUnsafeFileName();
            if (!newName.equals(old)) {
                // The old image file is deleted only when the path really changes, so a repeat of
                // the same URL keeps its file.
                if (old != null) {
                    File file = new File(old);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                AppLog.i("setFileName:" + newName);
                ConfigValues._perferences().edit().putString(FileName, newName).commit();
            }
        }
    }

    /**
     * Returns null while the download flag is false, for example right after setImageUrl has
     * changed the URL and before download succeeds.
     */
    public static String getFileName() {
        return getIsDownload() ? getUnsafeFileName() : null;
    }

    private static String getUnsafeFileName() {
        return ConfigValues._perferences().getString(FileName, null);
    }

    public static void setImageUrl(String imageUrl) {
        // Only a new, non-null URL acts. The flag is cleared first, then the file path is moved,
        // then the URL is stored, so a reader never pairs the new URL with a finished flag left
        // over from the old file.
        if (imageUrl != null && !imageUrl.equals(getImageUrl())) {
            setIsDownload(false);
            setFileName(imageUrl);
            ConfigValues._perferences().edit().putString(ImageUrl, imageUrl).commit();
        }
    }

    private static String getImageUrl() {
        return ConfigValues._perferences().getString(ImageUrl, null);
    }

    public static void setActionUrl(String actionUrl) {
        if (actionUrl != null) {
            ConfigValues._perferences().edit().putString(ActionUrl, actionUrl).commit();
        }
    }

    public static String getActionUrl() {
        return ConfigValues._perferences().getString(ActionUrl, null);
    }

    public static void download() {
        AppLog.i("getUnsafeFileName:" + getUnsafeFileName());
        AppLog.i("getImageUrl:" + getImageUrl());
        // Takes both the URL and the path from preferences, so setImageUrl must have stored them
        // first. Before that, both are null.
        new CustomDownloadFile(getImageUrl(), getUnsafeFileName(), new CustomDownloadListener() {

            private boolean progressReported = false;

            @Override
            public void ready() {
                setIsDownload(false);
            }

            @Override
            public void success(String file) {
                setIsDownload(true);
                // progressReported is true only if progress was called at least once during this
                // download.
                if (progressReported) {
                    isNew = true;
                }
            }

            @Override
            public void progress(double percent) {
                progressReported = true;
            }

            @Override
            public void fail() {
                setIsDownload(false);
            }
        }).start();
    }

    /**
     * Keys on String.hashCode, which can be negative. For example, a hash of -42 gives
     * "hashCode_-42".
     */
    private static String makeUrlKey(String url) {
        return "hashCode_" + url.hashCode();
    }
}
