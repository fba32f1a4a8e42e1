// Stand-in for the WeChat SDK (WXAPIFactory): this device has no WeChat app, so registering and
// sending both answer false and nothing is sent. An answer the WeChat app hands to the app's
// WXEntryActivity carries the response in the intent's extras (_wxapi_baseresp_errcode).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
