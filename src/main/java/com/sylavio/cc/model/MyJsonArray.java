/*
 * Wraps an org.json JSONArray so that nested arrays and objects come back as MyJsonArray and
 * MyJsonObject, matching the model constructors.
 */
package com.sylavio.cc.model;

import org.json.JSONArray;
import org.json.JSONException;

public class MyJsonArray {
    public JSONArray jsonArray;

    /**
     * Parses the text at once, so malformed JSON throws here rather than on a later read.
     */
    public MyJsonArray(String str) throws JSONException {
        jsonArray = new JSONArray(str);
    }

    public MyJsonArray(JSONArray obj) {
        jsonArray = obj;
    }

    public int length() {
        return jsonArray.length();
    }

    public int getInt(int i) throws JSONException {
        return jsonArray.getInt(i);
    }

    public String getString(int i) throws JSONException {
        return jsonArray.getString(i);
    }

    /**
     * Index reads are not guarded. An index out of range, or an element of the wrong type, throws
     * JSONException.
     */
    public MyJsonArray getJSONArray(int index) throws JSONException {
        return new MyJsonArray(jsonArray.getJSONArray(index));
    }

    public MyJsonObject getJSONObject(int index) throws JSONException {
        return new MyJsonObject(jsonArray.getJSONObject(index));
    }


}
