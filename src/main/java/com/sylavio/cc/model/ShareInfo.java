package com.sylavio.cc.model;

/**
 * The title and link of a page, handed on to a chat (AppUtils.openShareInfo).
 */
public class ShareInfo {
    public String title;
    public String url;

    public ShareInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
