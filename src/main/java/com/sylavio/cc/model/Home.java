/*
 * Builds the home screen data from one JSON object. The "list", "banner" and "recommend" arrays
 * are read in that order into activity, banner and recommend lists. Both constructors start with
 * three empty lists, so the fields are never null.
 */
package com.sylavio.cc.model;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 首页对象
 */
public class Home {

    public ArrayList<Banner> banners;
    public ArrayList<ActivityModel> activities;
    public ArrayList<Recommend> recommends;

    public Home() {
        banners = new ArrayList<Banner>();
        activities = new ArrayList<ActivityModel>();
        recommends = new ArrayList<Recommend>();
    }

    public Home(MyJsonObject jObject) throws JSONException {

        activities = new ArrayList<ActivityModel>();
        banners = new ArrayList<Banner>();
        recommends = new ArrayList<Recommend>();

        // getJSONArray returns null for a missing key, and the loop guard then skips it, leaving
        // that list empty. An element that is not an object throws and stops the whole parse.
        MyJsonArray json = jObject.getJSONArray("list");
        for (int i = 0; json != null && i < json.length(); i++) {
            activities.add(new ActivityModel(json.getJSONObject(i)));
        }
        json = jObject.getJSONArray("banner");
        for (int i = 0; json != null && i < json.length(); i++) {
            banners.add(new Banner(json.getJSONObject(i)));
        }
        json = jObject.getJSONArray("recommend");
        for (int i = 0; json != null && i < json.length(); i++) {
            recommends.add(new Recommend(json.getJSONObject(i)));
        }
    }

}
