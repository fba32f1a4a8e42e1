/*
 * Wraps an org.json JSONObject so that model classes can read keys with a default value instead of
 * failing on absent keys. Each typed getter first checks has, returns the given default when the
 * key is missing, and otherwise delegates to the matching JSONObject getter. Nested objects and
 * arrays come back wrapped in the same way, and a missing one comes back as null, which callers
 * such as Home and ActivityModel check.
 */
package com.sylavio.cc.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonObject {
    public JSONObject jsonObject;

    public MyJsonObject(String str) throws JSONException {
        jsonObject = new JSONObject(str);
    }

    /**
     * Used when the argument's static type is Object, for example a value returned by get.
     * Anything that is not a JSONObject, null included, throws ToastException instead of
     * JSONException.
     */
    public MyJsonObject(Object obj) throws ToastException {
        if (obj instanceof JSONObject) {
            jsonObject = (JSONObject) obj;
        } else {
            throw new ToastException("数据格式错误");
        }
    }

    public boolean has(String key) {
        return jsonObject.has(key);
    }

    /**
     * Java picks this overload over the Object one whenever the argument is typed as JSONObject,
     * so that path skips the type check.
     */
    public MyJsonObject(JSONObject obj) {
        jsonObject = obj;
    }

    public Object get(String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.get(key) : null;
    }

    /**
     * The default covers only a missing key. A key that is present but cannot be converted makes
     * the JSONObject getter throw JSONException.
     */
    public String getString(String key, String or) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getString(key) : or;
    }

    public int getInt(String key, int or) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getInt(key) : or;
    }

    public long getLong(String key, long or) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getLong(key) : or;
    }

    public double getDouble(String key, double or) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getDouble(key) : or;
    }

    public boolean getBoolean(String key, boolean or) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getBoolean(key) : or;
    }

    /**
     * Copies the keys into a new list, so changes to that list do not affect the wrapped object.
     */
    public ArrayList<String> keys() {
        ArrayList<String> array = new ArrayList<String>();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            array.add(iter.next());
        }
        return array;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }

    /**
     * Returns null for a missing key. A present key whose value is not an object throws.
     */
    public MyJsonObject getJSONObject(String name) throws JSONException {
        JSONObject obj = jsonObject.has(name) ? jsonObject.getJSONObject(name) : null;
        return (obj != null) ? new MyJsonObject(obj) : null;
    }

    public MyJsonArray getJSONArray(String name) throws JSONException {
        JSONArray obj = jsonObject.has(name) ? jsonObject.getJSONArray(name) : null;
        return (obj != null) ? new MyJsonArray(obj) : null;
    }

}
