/*
 * Wraps a topic title and parcels it as that single string.
 */
package com.sylavio.cc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic a goods item belongs to, shown by its title.
 */
public class DayliTopicBean implements Parcelable {
    public String title;

    public DayliTopicBean(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written, so createFromParcel reads exactly one string back.
        dest.writeString(title);
    }

    public static final Creator<DayliTopicBean> CREATOR = new Creator<DayliTopicBean>() {
        @Override
        public DayliTopicBean createFromParcel(Parcel source) {
            return new DayliTopicBean(source.readString());
        }

        @Override
        public DayliTopicBean[] newArray(int size) {
            return new DayliTopicBean[size];
        }
    };
}
