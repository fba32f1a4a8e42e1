/*
 * Request paths HttpApi sends, each relative to MyURLConn's base address. They are grouped by
 * prefix: auth/, then my/, then activity/, then my/ again. Callers use these constants rather than
 * literals, so changing a value here changes every request that uses it.
 */
package com.sylavio.cc.api;

/**
 * Paths of HttpApi's requests, relative to MyURLConn's base address.
 */
public class ApiList {
    /**
     * The auth/ paths, up to resetPassword.
     */
    public static final String getAppConfig = "auth/getAppConfig";
    public static final String launchPhoto = "auth/launchPhoto";
    public static final String getSalt = "auth/getSalt";
    public static final String doLogin = "auth/doLogin";
    public static final String accessTokenOpen = "auth/accessTokenOpen";
    public static final String sendRegCode = "auth/sendRegCode";
    public static final String register = "auth/register";
    public static final String resetPasswordCode = "auth/resetPasswordCode";
    public static final String resetPassword = "auth/resetPassword";
    /**
     * my/ paths for binding and the profile.
     */
    public static final String bindOpenid = "my/bindOpenid";
    public static final String profile = "my/profile";
    public static final String bindMobile = "my/bindMobile";
    public static final String bindDevicetoken = "my/bindDevicetoken";
    /**
     * activity/ paths for the home page, lists, viewing and applying.
     */
    public static final String getHomePage = "activity/getHomePage";
    public static final String getActivityList = "activity/getActivityList";
    public static final String viewActivity = "activity/viewActivity";
    public static final String applyFor = "activity/applyFor";
    /**
     * my/ paths again, for applications, address, exchanges, profile edits and favourites.
     */
    public static final String getApplylist = "my/getApplylist";
    public static final String updateAddress = "my/updateAddress";
    public static final String getAddress = "my/getAddress";
    public static final String exchangeList = "my/exchangeList";
    public static final String duibaUrl = "my/duibaUrl";
    /**
     * The field is spelled updatepProfile, but its value is my/updateProfile.
     */
    public static final String updatepProfile = "my/updateProfile";
    public static final String updateAvatar = "my/updateAvatar";
    public static final String favorite = "my/favorite";
    public static final String unFavorite = "my/unFavorite";
    public static final String favoriteList = "my/favoriteList";
}
