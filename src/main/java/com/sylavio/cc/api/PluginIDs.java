package com.sylavio.cc.api;

/**
 * Keys of the outside SDKs (the real keys are not in the code).
 */
public enum PluginIDs {
    SINAID("YOUR_SINA_ID"), WEIXINID("YOUR_WEIXIN_ID"), QQID("YOUR_QQ_ID"), BAICHUAN("YOUR_BAICHUAN_KEY"),
    XM_PUSH_ID("YOUR_XM_PUSH_ID"), XM_PUSH_KEY("YOUR_XM_PUSH_KEY"), JDKEY("YOUR_JD_KEY"), JDSECRET("YOUR_JD_SECRET");

    private final String id;

    PluginIDs(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
