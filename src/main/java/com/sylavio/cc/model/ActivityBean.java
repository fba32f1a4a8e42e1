/*
 * Maps one activity's JSON into public fields and carries it between screens as a Parcelable. The
 * JSON constructor reads each key with a default, parses daily_list into DayliBean items and share
 * into a ShareBean. writeToParcel and the Parcel constructor copy the same fields in one fixed
 * order.
 */
package com.sylavio.cc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity as activity/viewActivity returns it. endDate is in milliseconds, joinTime in seconds.
 */
public class ActivityBean implements Parcelable {
    public String activityId;
    public String title;
    public String imageUrl;
    public String nativeImageUrl;
    public String detailUrl;
    public String needShare;
    public String shareStatus;
    public String type;
    public String soldOut;
    public long endDate;
    public int remainNum;
    public int joinedNum;
    public long joinTime;
    /**
     * Initialized here so both constructors fill an existing, non-null list; the Parcel
     * constructor reads into it.
     */
    public List<DayliBean> dailyList = new ArrayList<DayliBean>();
    public ShareBean share;

    public ActivityBean(JSONObject json) {
        // A missing string key leaves null, and missing numbers become 0.
        activityId = json.optString("activity_id", null);
        title = json.optString("title", null);
        imageUrl = json.optString("image_url", null);
        nativeImageUrl = json.optString("native_image_url", null);
        detailUrl = json.optString("detail_url", null);
        needShare = json.optString("need_share", null);
        shareStatus = json.optString("share_status", null);
        type = json.optString("type", null);
        soldOut = json.optString("sold_out", null);
        // Seconds to milliseconds: an end_date of 90 gives 90000, and a missing end_date gives 0.
        endDate = json.optLong("end_date") * 1000;
        remainNum = json.optInt("remain_num");
        joinedNum = json.optInt("joined_num");
        // Kept in seconds, unlike endDate.
        joinTime = json.optLong("join_time");
        JSONArray list = json.optJSONArray("daily_list");
        // A missing daily_list leaves the list empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            dailyList.add(new DayliBean(list.optJSONObject(i)));
        }
        JSONObject shareJson = json.optJSONObject("share");
        // share stays null when the key is missing or does not hold an object.
        if (shareJson != null) {
            share = new ShareBean(shareJson);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
     * both.
     */
    protected ActivityBean(Parcel in) {
        activityId = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        nativeImageUrl = in.readString();
        detailUrl = in.readString();
        needShare = in.readString();
        shareStatus = in.readString();
        type = in.readString();
        soldOut = in.readString();
        endDate = in.readLong();
        remainNum = in.readInt();
        joinedNum = in.readInt();
        joinTime = in.readLong();
        in.readTypedList(dailyList, DayliBean.CREATOR);
        // share may be null; writeParcelable and readParcelable carry the null through.
        share = in.readParcelable(ShareBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(nativeImageUrl);
        dest.writeString(detailUrl);
        dest.writeString(needShare);
        dest.writeString(shareStatus);
        dest.writeString(type);
        dest.writeString(soldOut);
        dest.writeLong(endDate);
        dest.writeInt(remainNum);
        dest.writeInt(joinedNum);
        dest.writeLong(joinTime);
        dest.writeTypedList(dailyList);
        dest.writeParcelable(share, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel in) {
            return new ActivityBean(in);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };
}
