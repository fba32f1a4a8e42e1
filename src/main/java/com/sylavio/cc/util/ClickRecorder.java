package com.sylavio.cc.util;

import android.text.TextUtils;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.api.ActivityApi;

import org.apache.http.message.BasicNameValuePair;

import java.util.Collections;

/**
 * Reports a click on a tracked item (its click id) to the server's click log.
 */
public class ClickRecorder {

    public static void record(String clickId) {
        if (TextUtils.isEmpty(clickId)) {
            return;
        }
        ActivityApi.reportClick(MyApp.getContext(),
                Collections.singletonList(new BasicNameValuePair("click_id", clickId)));
    }
}
