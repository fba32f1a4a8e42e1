/*
 * Extends the list item with detail-page fields: three URLs, string lists for specs and tags,
 * topic lists built from arrays of titles, and a favor count. The JSON constructor lets DayliBean
 * read the shared keys first and then reads its own. The parcel format is DayliBean's, followed by
 * these fields in one fixed order.
 */
package com.sylavio.cc.model;

import android.os.Parcel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods item with its detail page. JSON keys beyond DayliBean's: cover_url, banner_url,
 * detail_url, specs, topics, related_topics, tags (arrays of strings), favor_count.
 */
public class DayliDetailBean extends DayliBean {
    public String coverUrl;
    public String bannerUrl;
    public String detailUrl;
    public List<String> specs;
    public List<DayliTopicBean> topics;
    public List<DayliTopicBean> relatedTopics;
    public List<String> tags;
    public int favorCount;

    public DayliDetailBean(JSONObject json) {
        super(json);
        coverUrl = json.optString("cover_url", null);
        bannerUrl = json.optString("banner_url", null);
        detailUrl = json.optString("detail_url", null);
        specs = strings(json.optJSONArray("specs"));
        topics = topics(json.optJSONArray("topics"));
        relatedTopics = topics(json.optJSONArray("related_topics"));
        tags = strings(json.optJSONArray("tags"));
        // A missing favor_count gives 0.
        favorCount = json.optInt("favor_count");
    }

    /**
     * A null array gives an empty list, so the four list fields are never null after JSON parsing;
     * optString turns a non-string element into its string form.
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static List<DayliTopicBean> topics(JSONArray array) {
        List<DayliTopicBean> list = new ArrayList<DayliTopicBean>();
        // Each title becomes one DayliTopicBean; for example, ["x","y"] gives two topics.
        for (String title : strings(array)) {
            list.add(new DayliTopicBean(title));
        }
        return list;
    }

    protected DayliDetailBean(Parcel in) {
        // super(in) must come first, because the parent's array and ShareBean lead the parcel and
        // these fields follow in the order writeToParcel writes them.
        super(in);
        coverUrl = in.readString();
        bannerUrl = in.readString();
        detailUrl = in.readString();
        specs = in.createStringArrayList();
        topics = in.createTypedArrayList(DayliTopicBean.CREATOR);
        relatedTopics = in.createTypedArrayList(DayliTopicBean.CREATOR);
        tags = in.createStringArrayList();
        favorCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(coverUrl);
        dest.writeString(bannerUrl);
        dest.writeString(detailUrl);
        dest.writeStringList(specs);
        dest.writeTypedList(topics);
        dest.writeTypedList(relatedTopics);
        dest.writeStringList(tags);
        dest.writeInt(favorCount);
    }

    public static final Creator<DayliDetailBean> CREATOR = new Creator<DayliDetailBean>() {
        @Override
        public DayliDetailBean createFromParcel(Parcel in) {
            return new DayliDetailBean(in);
        }

        @Override
        public DayliDetailBean[] newArray(int size) {
            return new DayliDetailBean[size];
        }
    };
}
