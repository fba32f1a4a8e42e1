/*
 * Holds a name and a postal contact address, either empty from the no-argument constructor or
 * copied from a JSON object where missing keys leave fields null.
 */
package com.sylavio.cc.model;

import org.json.JSONException;

public class Address {

    public String name;
    public String mobile;//手机号码
    public String province;//省份
    public String city;//城市
    public String region;
    public String address;//详细地址

    public Address() {
    }

    /**
     * Reads six string keys with null defaults and performs no validation of the mobile number or
     * any other field.
     */
    public Address(MyJsonObject jObject) throws JSONException {

        name = jObject.getString("name", null);
        mobile=jObject.getString("mobile",null);
        province=jObject.getString("province",null);
        city = jObject.getString("city", null);
        region=jObject.getString("region",null);
        address=jObject.getString("address",null);
    }
}
