/*
 * Pairs a recommendation image with a route string, read like Banner from "pic" and "route".
 */
package com.sylavio.cc.model;

import org.json.JSONException;

public class Recommend {
	
	public String pic;
	public String route;
	
	public Recommend(){
		
	}
	
	public Recommend(MyJsonObject jObject) throws JSONException{
		pic = jObject.getString("pic", null);
		route=jObject.getString("route", null);
	}

}
