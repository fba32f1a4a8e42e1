package com.sylavio.cc.api;

/**
 * Module names sent with ActivityApi's log requests.
 */
public enum Modules {
    coupon, next
}
