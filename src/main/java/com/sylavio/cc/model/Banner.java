/*
 * Pairs a banner image with a route string, read from the "pic" and "route" keys.
 */
package com.sylavio.cc.model;

import org.json.JSONException;

public class Banner {

    public String pic;
    public String route;

    public Banner() {

    }

    public Banner(MyJsonObject jObject) throws JSONException {
        pic = jObject.getString("pic", null);
        route = jObject.getString("route", null);

    }

}
