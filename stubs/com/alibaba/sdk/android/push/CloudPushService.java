// Stand-in for the Aliyun cloud push SDK (CloudPushService): registration succeeds with a device id
// made for this process; tags are kept in memory. No push server is reached, so no message arrives.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private final Set<String> tags = new LinkedHashSet<String>();

    public void setLogLevel(int level) {
    }

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUTDeviceId() {
        return deviceId;
    }

    public synchronized void listTags(int target, CommonCallback callback) {
        callback.onSuccess(TextUtils.join(",", tags));
    }

    public synchronized void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        Collections.addAll(this.tags, tags);
        callback.onSuccess(TextUtils.join(",", tags));
    }

    public synchronized void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        this.tags.removeAll(Arrays.asList(tags));
        callback.onSuccess(TextUtils.join(",", tags));
    }
}
