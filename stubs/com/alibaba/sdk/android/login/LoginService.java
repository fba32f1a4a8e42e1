// Stand-in for the Alibaba TAE SDK (LoginService): this device has no Taobao account, so sign-in
// reports "not signed in" and sign-out succeeds at once.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;

public class LoginService {
    public void showLogin(Activity activity, LoginCallback callback) {
        callback.onFailure(-1, "not signed in");
    }

    public void logout(Activity activity, LogoutCallback callback) {
        callback.onSuccess();
    }
}
