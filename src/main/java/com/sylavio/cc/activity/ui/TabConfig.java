package com.sylavio.cc.activity.ui;

import org.json.JSONObject;

/**
 * One entry of the server's "auth/tab" list: which tab (name), its title and its two icons.
 */
class TabConfig {
    final String name;
    final String title;
    final String iconUrl;
    final String pressedIconUrl;

    TabConfig(JSONObject json) {
        name = json.optString("name");
        title = json.optString("title");
        iconUrl = json.optString("icon");
        pressedIconUrl = json.optString("icon_pressed");
    }

    @Override
    public String toString() {
        return name + ":" + title + " " + iconUrl + " " + pressedIconUrl;
    }
}
