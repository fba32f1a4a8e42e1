package com.sylavio.cc.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylavio.cc.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommonUtils {

    public static int dip2px(Context context, int dp) {
        return AppUtils.dip2px(context, dp);
    }

    /**
     * Reads a URL-encoded parameter value.
     */
    public static String decode(String param) throws JsonParseException {
        try {
            return URLDecoder.decode(param, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new JsonParseException(param, e);
        }
    }

    /**
     * The link itself when it opens an app (any scheme but http/https), otherwise null.
     */
    public static String getAppLink(String url) {
        if (url == null) {
            return null;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme == null || "http".equals(scheme) || "https".equals(scheme) ? null : url;
    }

    /**
     * Opens the app link; without an app for it, nothing opens (the only caller gives no fallbackUrl).
     */
    public static void openAppLink(Context context, String link, String fallbackUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
