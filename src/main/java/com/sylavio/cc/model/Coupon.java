package com.sylavio.cc.model;

/**
 * One coupon of a seller: its serial code, name and picture.
 */
public class Coupon {
    public String code;
    public String name;
    public String imageUrl;
}
