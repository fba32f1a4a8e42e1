/*
 * Turns one activity JSON object into a serializable model with nested Action and Share parts. The
 * constructor copies the flat fields, renaming a few keys on the way, and builds Action and Share
 * only when their keys exist. Both nested types are inner, non-static classes, so they exist only
 * inside an ActivityModel and are serialized together with it. Equality depends only on
 * activity_id, so lists of these models match entries by that id.
 */
package com.sylavio.cc.model;

import java.io.Serializable;

import org.json.JSONException;

public class ActivityModel implements Serializable {
    private static final long serialVersionUID = 4652643436021265751L;

    /**
     * Inner rather than static, so an Action keeps a reference to its enclosing ActivityModel and
     * can only be built from inside one, as the outer constructor does.
     */
    public class Action implements Serializable {
        private static final long serialVersionUID = 3554168784601639632L;

        public String title;
        public String url;
        public String app_id;
        public String is_join;
        public String type;
        public int join_num;
        public int remain_num;
        public String status;

        public int gold;

        public Action(MyJsonObject jObject) throws JSONException {
            load(jObject);
        }

        /**
         * A null object returns at once and leaves every field at its default: null strings and
         * zero counts and gold. Because load only overwrites, calling it again on the same Action
         * replaces the previous values.
         */
        public void load(MyJsonObject jObject) throws JSONException {
            if (jObject == null)
                return;
            title = jObject.getString("title", null);
            url = jObject.getString("url", null);
            app_id = jObject.getString("app_id", null);
            is_join = jObject.getString("is_join", null);
            type = jObject.getString("type", null);
            join_num = jObject.getInt("join_num", 0);
            remain_num = jObject.getInt("remain_num", 0);
            status = jObject.getString("status", null);
            gold = jObject.getInt("gold", 0);
            // type 为 "0" 且 before 为 "0" 时，类型改为 "9"
            String before = jObject.getString("before", null);
            // Both checks compare string values, so type "0" with before "0" becomes "9". Type "0"
            // with before "1", or with no before key, stays "0".
            if ("0".equals(type) && "0".equals(before)) {
                type = "9";
            }
        }
    }

    /**
     * Inner class like Action, with the same early return on a null object and zero defaults for
     * the two counts.
     */
    public class Share implements Serializable {
        private static final long serialVersionUID = 1098927538937732430L;

        public String title;
        public String share_url;
        public String share_img;
        public String share_title;
        public String is_share;
        public int join_num;
        public int remain_num;

        public Share(MyJsonObject jObject) throws JSONException {
            load(jObject);
        }

        public void load(MyJsonObject jObject) throws JSONException {
            if (jObject == null)
                return;
            title = jObject.getString("title", null);
            share_url = jObject.getString("share_url", null);
            share_img = jObject.getString("share_img", null);
            share_title = jObject.getString("share_title", null);
            is_share = jObject.getString("is_share", null);
            join_num = jObject.getInt("join_num", 0);
            remain_num = jObject.getInt("remain_num", 0);
        }

    }

    public Action action = null;
    public Share share = null;

    public String pic;
    public String show_pic;
    public String title;
    public String start_date;
    public String end_date;
    public String seller;
    public String intro;
    public String apply_content;
    public String activity_id;
    public String create_time;
    public String finish;
    public String detail;
    public int visit_num;// 访问次数
    public String favorite;

    public String apply_type;
    public String card_date;
    public String card_intro;
    public String card_title;
    public String card_number;
    public String apply_app_url;
    public String apply_app_name;

    /**
     * Several fields are filled from keys with different names: apply_content from "content",
     * apply_type from "type", apply_app_url from "url" and apply_app_name from "app_name".
     */
    public ActivityModel(MyJsonObject jObject) throws JSONException {

        pic = jObject.getString("pic", null);
        show_pic = jObject.getString("show_pic", null);
        title = jObject.getString("title", null);
        start_date = jObject.getString("start_date", null);
        end_date = jObject.getString("end_date", null);
        seller = jObject.getString("seller", null);
        intro = jObject.getString("intro", null);
        apply_content = jObject.getString("content", null);
        activity_id = jObject.getString("activity_id", null);
        create_time = jObject.getString("create_time", null);
        finish = jObject.getString("finish", null);
        detail = jObject.getString("detail", null);
        visit_num = jObject.getInt("visit_num", 0);
        favorite = jObject.getString("favorite", null);

        apply_type = jObject.getString("type", null);
        card_date = jObject.getString("card_date", null);
        card_intro = jObject.getString("card_intro", null);
        card_title = jObject.getString("card_title", null);
        card_number = jObject.getString("card_number", null);
        apply_app_url = jObject.getString("url", null);
        apply_app_name = jObject.getString("app_name", null);

        // has only checks that the key exists, so an "action" or "share" value that is not an
        // object throws from getJSONObject rather than leaving the field null.
        if (jObject.has("action")) {
            action = new Action(jObject.getJSONObject("action"));
        } else {
            action = null;
        }

        if (jObject.has("share")) {
            share = new Share(jObject.getJSONObject("share"));
        } else {
            share = null;
        }
    }

    // 按活动ID判断是否相同
    @Override
    public boolean equals(Object o) {
        // Two models with the same activity_id are equal even if every other field differs.
        // TextUtils.equals also counts two null ids as equal.
        if (o instanceof ActivityModel) {
            ActivityModel item = (ActivityModel) o;
            if (android.text.TextUtils.equals(item.activity_id, activity_id))
                return true;
        }
        return false;
    }
}
