/*
 * Holds the reply to an activity application: a details text, a card's date, intro, title and
 * number, a type, and a flag saying whether an address should be sent.
 */
package com.sylavio.cc.model;

import org.json.JSONException;

public class ApplyResult {

    public String details;
    public boolean isPushAddress = false;
    public String type;

    public String card_date;
    public String card_intro;
    public String card_title;
    public String card_number;

    public ApplyResult(MyJsonObject jObject) throws JSONException {
        details = jObject.getString("details", null);
        String push = jObject.getString("isPushAddress", null);
        // Only the exact string "1" sets the flag. A missing key, "0" or "true" all leave it
        // false.
        isPushAddress = "1".equals(push);
        type = jObject.getString("type", null);
        card_date = jObject.getString("card_date", null);
        card_intro = jObject.getString("card_intro", null);
        card_title = jObject.getString("card_title", null);
        card_number = jObject.getString("card_number", null);

    }
}
