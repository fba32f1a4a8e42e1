/*
 * Holds one seller read from a JSON object. A null object leaves every field null, and a missing
 * key also gives null rather than an empty string.
 */
package com.sylavio.cc.model;

import org.json.JSONObject;

/**
 * A seller. JSON keys: id, title, show_type, logo.
 */
public class SellerBean {

    public String id;
    public String title;
    public String showType;
    public String logo;

    public SellerBean(JSONObject json) {
        if (json == null) return;
        id = json.optString("id", null);
        title = json.optString("title", null);
        showType = json.optString("show_type", null);
        logo = json.optString("logo", null);
    }
}
