/*
 * Holds one goods item read from JSON and passes it between screens as a Parcelable. The JSON
 * constructor sets each string field to null for a missing key and builds a ShareBean from the
 * share object. Parceling packs the 17 strings into one array by position, followed by that
 * ShareBean.
 */
package com.sylavio.cc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A goods item of the lists. JSON keys: id, click_id, image_url, title, price, price_text,
 * original_price, coupon_flag, coupon_value, shop_name, other_info, jump_url, url, time (epoch
 * seconds), source, topic, label, share (a ShareBean object).
 */
public class DayliBean implements Parcelable {

    public String id;
    public String clickId;
    public String imageUrl;
    public String title;
    public String price;
    /**
     * A CharSequence, so styled text can be set after parsing; parceling writes only its
     * toString(), so any styling comes back as a plain String.
     */
    public CharSequence priceText;
    public String originalPrice;
    public String couponFlag;
    public String couponValue;
    public String shopName;
    public String otherInfo;
    public String jumpUrl;
    public String url;
    public String time;
    public String source;
    public String topic;
    public String label;
    public ShareBean shareBean;

    public DayliBean() {
    }

    public DayliBean(JSONObject json) {
        id = json.optString("id", null);
        clickId = json.optString("click_id", null);
        imageUrl = json.optString("image_url", null);
        title = json.optString("title", null);
        price = json.optString("price", null);
        priceText = json.optString("price_text", null);
        originalPrice = json.optString("original_price", null);
        couponFlag = json.optString("coupon_flag", null);
        couponValue = json.optString("coupon_value", null);
        shopName = json.optString("shop_name", null);
        otherInfo = json.optString("other_info", null);
        jumpUrl = json.optString("jump_url", null);
        url = json.optString("url", null);
        // Kept as the raw string; nothing here converts it.
        time = json.optString("time", null);
        source = json.optString("source", null);
        topic = json.optString("topic", null);
        label = json.optString("label", null);
        JSONObject share = json.optJSONObject("share");
        // shareBean stays null when share is missing or does not hold an object.
        if (share != null) shareBean = new ShareBean(share);
    }

    public String getId() {
        return id;
    }

    protected DayliBean(Parcel in) {
        // Positions 0 to 16 must match the array order in writeToParcel; reordering one side
        // silently swaps fields.
        String[] s = in.createStringArray();
        id = s[0];
        clickId = s[1];
        imageUrl = s[2];
        title = s[3];
        price = s[4];
        priceText = s[5];
        originalPrice = s[6];
        couponFlag = s[7];
        couponValue = s[8];
        shopName = s[9];
        otherInfo = s[10];
        jumpUrl = s[11];
        url = s[12];
        time = s[13];
        source = s[14];
        topic = s[15];
        label = s[16];
        shareBean = in.readParcelable(ShareBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null priceText is written as null instead of calling toString on it.
        dest.writeStringArray(new String[]{id, clickId, imageUrl, title, price, priceText == null ? null : priceText.toString(),
                originalPrice, couponFlag, couponValue, shopName, otherInfo, jumpUrl, url, time, source, topic, label});
        // Written after the array, so the Parcel constructor reads it after createStringArray, and
        // subclasses append their own fields after it.
        dest.writeParcelable(shareBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DayliBean> CREATOR = new Creator<DayliBean>() {
        @Override
        public DayliBean createFromParcel(Parcel in) {
            return new DayliBean(in);
        }

        @Override
        public DayliBean[] newArray(int size) {
            return new DayliBean[size];
        }
    };
}
