package com.sylavio.cc.activity;

/**
 * 我的优惠券: the apply list (ApplyActivity) under the name the member centre opens.
 */
public class MyCouponsActivity extends ApplyActivity {
}
