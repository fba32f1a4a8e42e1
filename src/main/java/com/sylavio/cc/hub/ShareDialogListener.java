package com.sylavio.cc.hub;

import android.app.AlertDialog;
import android.content.Context;

/**
 * What a share sheet (AlertDialogs.showShareDialog) needs from the screen that shows it.
 */
public interface ShareDialogListener {
    void share2Wb(String title, String text, String imageUrl);

    void share2Wx(String title, String url, String imageUrl, boolean timeline);

    void share2QQ(String title, String targetUrl, String imageUrl, boolean hasUrl);

    void dismissShareDialog();

    ShareDialogListener getThis();

    Context getContext();

    AlertDialog getDialog();
}
