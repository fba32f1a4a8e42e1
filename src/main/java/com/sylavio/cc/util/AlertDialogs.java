/*
 * Builds two kinds of dialog. One is a plain alert whose buttons appear only when their text is
 * given. The other is a bottom share sheet placed in a dialog that the ShareDialogListener
 * supplies. Each share target calls back into that listener with the same title, link and image.
 */
package com.sylavio.cc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavio.cc.R;
import com.sylavio.cc.hub.ShareDialogListener;

public class AlertDialogs {

    /**
     * An alert with a title, a message and its buttons; an empty button text leaves that button out.
     */
    public static void show(Context context, int theme, String title, String message,
                            String positiveText, String negativeText,
                            DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
                            boolean cancelable) {
        // The theme is a style resource for the builder; cancelable decides whether the back key
        // closes the alert.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positive);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negative);
        }
        builder.show();
    }

    /**
     * The share sheet of the listener's dialog: each target closes the sheet and shares the page.
     */
    public static void showShareDialog(final ShareDialogListener listener, final String title,
                                       final String targetUrl, final String imgUrl) {
        AlertDialog dialog = listener.getDialog();
        View view = LayoutInflater.from(listener.getContext()).inflate(R.layout.dialog_share, null);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap, including cancel, closes the sheet first; dialog_cancel has no branch
                // below, so it only closes.
                listener.dismissShareDialog();
                int id = v.getId();
                // share_wx and share_circle both call share2Wx, with false and true as the last
                // argument; that flag is their only difference.
                if (id == R.id.share_wx) {
                    listener.share2Wx(title, targetUrl, imgUrl, false);
                } else if (id == R.id.share_circle) {
                    listener.share2Wx(title, targetUrl, imgUrl, true);
                } else if (id == R.id.share_qq) {
                    listener.share2QQ(title, targetUrl, imgUrl, true);
                } else if (id == R.id.share_sina) {
                    listener.share2Wb(title, targetUrl, imgUrl);
                }
            }
        };
        // Each of these ids must exist in dialog_share, or findViewById returns null and this
        // throws; all five are made visible whatever the layout sets.
        for (int id : new int[]{R.id.dialog_cancel, R.id.share_wx, R.id.share_circle, R.id.share_qq, R.id.share_sina}) {
            view.findViewById(id).setOnClickListener(onClick);
            view.findViewById(id).setVisibility(View.VISIBLE);
        }
        // The animation style and bottom gravity are set on the window before show, so the dialog
        // opens at the bottom with sheetstyle's animations.
        dialog.getWindow().setWindowAnimations(R.style.sheetstyle);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // An AlertDialog builds its own content when shown, so the sheet is set afterwards.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtil.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
