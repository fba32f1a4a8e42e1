package com.sylavio.cc.model;

import org.json.JSONObject;

/**
 * A recommended app: name, intro and the link that opens or downloads it.
 */
public class RecommendApp {
	public String name;
	public String intro;
	public String url;

	public RecommendApp(JSONObject json) {
		name = json.optString("name");
		intro = json.optString("intro");
		url = json.optString("url");
	}
}
