/*
 * Holds the server's answer to a join request: its type, plus the url, package name, download url,
 * title and code that go with it. Each field is read from JSON, with null for a missing key, and
 * parcelled as six strings in a fixed order.
 */
package com.sylavio.cc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The answer to joining an activity (or asking for its type): "url", "installer" or "download".
 */
public class JoinResultBean implements Parcelable {
    public String type;
    public String url;
    public String packageName;
    public String downloadUrl;
    public String title;
    public String code;

    public JoinResultBean(JSONObject json) {
        // type is kept as the raw string; nothing here checks it against the known kinds.
        type = json.optString("type", null);
        url = json.optString("url", null);
        packageName = json.optString("package_name", null);
        downloadUrl = json.optString("download_url", null);
        title = json.optString("title", null);
        code = json.optString("code", null);
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them, so the two must change
     * together.
     */
    protected JoinResultBean(Parcel in) {
        type = in.readString();
        url = in.readString();
        packageName = in.readString();
        downloadUrl = in.readString();
        title = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
        dest.writeString(title);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JoinResultBean> CREATOR = new Creator<JoinResultBean>() {
        @Override
        public JoinResultBean createFromParcel(Parcel in) {
            return new JoinResultBean(in);
        }

        @Override
        public JoinResultBean[] newArray(int size) {
            return new JoinResultBean[size];
        }
    };
}
