/*
 * Holds one income record: its title, icon, time, amount and the balance after it.
 */
package com.sylavio.cc.model;

import org.json.JSONException;

public class Money {

    public String title;// 收入名称
    public double gold;// 收入金额
    public double remainder;// 余额
    public String icon;// 图标
    public String create_time;// 添加时间

    public Money() {

    }

    public Money(MyJsonObject jObject) throws JSONException {
        title = jObject.getString("title", null);
        icon = jObject.getString("icon", null);
        // Amounts are read as doubles and default to 0 when their key is absent.
        gold = jObject.getDouble("gold", 0);
        remainder = jObject.getDouble("remainder", 0);
        create_time = jObject.getString("create_time", null);
    }
}
