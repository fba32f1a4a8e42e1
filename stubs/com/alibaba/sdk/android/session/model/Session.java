// Stand-in for the Alibaba TAE SDK (Session): a signed-in Taobao session, which never exists here.
package com.alibaba.sdk.android.session.model;

public interface Session {
}
