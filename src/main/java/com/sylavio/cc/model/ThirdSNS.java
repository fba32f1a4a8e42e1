/*
 * Holds a third-party login result as plain string fields. Nothing here reads it from JSON, so
 * callers fill it in directly.
 */
package com.sylavio.cc.model;

/**
 * 第三方登录对象
 */

public class ThirdSNS {

	public String open_source;
	public String open_token;
	public String open_expired;
	public String open_name;// 用户名
	public String avatar;// 头像
	public String gender;// 性别
	public String open_uid;// 第三方用户ID

	@Override
	public String toString() {
		// Lists every field except avatar.
		return "ThirdSNS [open_source=" + open_source + ", open_token="
				+ open_token + ", open_expired=" + open_expired
				+ ", open_name=" + open_name + ", gender=" + gender
				+ ", open_uid=" + open_uid + "]";
	}
}
