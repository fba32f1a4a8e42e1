package com.sylavio.cc.activity.base;

import android.view.View;

import com.sylavio.cc.model.ShareBean;

/**
 * The shared share screen base (activity.abstracts.BaseShareActivity) under the names the goods
 * detail calls, holding the share data of the item on screen.
 */
public abstract class BaseShareActivity extends com.sylavio.cc.activity.abstracts.BaseShareActivity {
    protected String activityId;
    private ShareBean shareBean;
    private String shareLink;

    public void setContentLayout(int layoutResID, boolean customLayout) {
        setContentView(layoutResID, customLayout);
    }

    public void setHeaderTitle(String title) {
        setTitle(title);
    }

    public void setRightIcon(int resId, View.OnClickListener l) {
        setRight(resId, l);
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Called when the user asks to share; shows the share sheet by default.
     */
    protected void onShare() {
        showShare();
    }

    /**
     * Opens the share sheet for the share data set last. Does nothing while there is none.
     */
    public void showShare() {
        if (shareBean != null) {
            share(shareBean.title, shareLink != null ? shareLink : shareBean.url, shareBean.picUrl, "0");
        }
    }
}
