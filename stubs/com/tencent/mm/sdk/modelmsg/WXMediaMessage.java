// Stand-in for the WeChat SDK (WXMediaMessage): a shared message.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    /** The stand-in sends nothing (sendReq answers false), so the thumbnail is not kept. */
    public void setThumbImage(Bitmap bitmap) {
    }
}
