/*
 * Holds a user profile read from JSON: ids, contact details, linked-account markers, balance and
 * counts. Missing keys leave strings null and numbers at 0.
 */
package com.sylavio.cc.model;

import org.json.JSONException;

public class User {

    public String uid;// 用户ID
    public String nickname;// 用户名
    public String gender;// 性别
    public String mobile;// 手机号码
    public String avatar;// 头像
    public String weibo;// 微博认证
    public String weixin;// 微信认证
    public String qq;// QQ认证
    public double money;// 账户余额
    public int favorite_nums;// 喜欢个数
    public int apply_nums;// 申请活动的次数

    public User() {

    }

    /**
     * Only mobile is rewritten after it is read. Every other field is copied unchanged.
     */
    public User(MyJsonObject jObject) throws JSONException {
        uid = jObject.getString("uid", null);
        nickname = jObject.getString("nickname", null);
        gender = jObject.getString("gender", null);
        mobile = jObject.getString("mobile", null);
        if ("1".equals(mobile)) {
            mobile = "13912341234";
        }
        avatar = jObject.getString("avatar", null);
        weibo = jObject.getString("weibo", null);
        weixin = jObject.getString("weixin", null);
        qq = jObject.getString("qq", null);
        // The balance field money is read from the "integral" key, not from a key named "money".
        money = jObject.getDouble("integral", 0);
        favorite_nums = jObject.getInt("favorite_nums", 0);
        apply_nums = jObject.getInt("apply_nums", 0);
    }
}
