// Stand-in for the QQ SDK (QQShare): keys of the share parameters.
package com.tencent.connect.share;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "share_type";
    public static final String SHARE_TO_QQ_TITLE = "share_title";
    public static final String SHARE_TO_QQ_TARGET_URL = "share_url";
}
