/*
 * Holds one activity entry read from a JSON object. Each of its eleven string fields is copied
 * from the key of the same name, and a key that is absent leaves its field null.
 */
package com.sylavio.cc.model;

import java.io.Serializable;

import org.json.JSONException;

public class ActivityItem implements Serializable {

    public String pic;
    public String title;
    public String start_date;
    public String end_date;
    public String is_shared;
    public String seller;
    public String is_awarded;
    public String intro;
    public String activity_id;
    public String create_time;
    public String finish;

    /**
     * Each read uses MyJsonObject.getString with a null default, so a missing key leaves that
     * field null instead of failing the whole entry.
     */
    public ActivityItem(MyJsonObject jObject) throws JSONException {

        pic = jObject.getString("pic", null);
        title = jObject.getString("title", null);
        start_date = jObject.getString("start_date", null);
        end_date = jObject.getString("end_date", null);
        is_shared = jObject.getString("is_shared", null);
        seller = jObject.getString("seller", null);
        is_awarded = jObject.getString("is_awarded", null);
        intro = jObject.getString("intro", null);
        activity_id = jObject.getString("activity_id", null);
        create_time = jObject.getString("create_time", null);
        finish = jObject.getString("finish", null);
    }
}
