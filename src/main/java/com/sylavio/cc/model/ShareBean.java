package com.sylavio.cc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What a share sends: title, url, picture (pic and picUrl are one value under two names), the
 * coins it earns and the link to copy. JSON keys: title, url, pic, coins, link.
 */
public class ShareBean implements Parcelable {

    public String title;
    public String url;
    public String pic;
    public String picUrl;
    public int coins;
    public String link;

    public ShareBean() {
    }

    public ShareBean(JSONObject json) {
        if (json == null) return;
        title = json.optString("title", null);
        url = json.optString("url", null);
        pic = picUrl = json.optString("pic", null);
        coins = json.optInt("coins", 0);
        link = json.optString("link", null);
    }

    protected ShareBean(Parcel in) {
        title = in.readString();
        url = in.readString();
        pic = in.readString();
        picUrl = in.readString();
        coins = in.readInt();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(pic);
        dest.writeString(picUrl);
        dest.writeInt(coins);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
