/*
 * UI helpers: a prompt to bind a phone number, a full-screen picture popup that grows from the
 * tapped spot, a countdown string, and launching another installed app. The popup is the only
 * helper that returns something the caller must later remove.
 */
package com.sylavio.cc.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylavio.cc.AppGlobal;
import com.sylavio.cc.activity.BindPhoneActivity;
import com.sylavio.cc.dialog.CustomDialog;

public class CommonUtils {

    /**
     * Asks the user to bind a phone number; the positive button opens the binding screen.
     */
    public static void showBindPhone(final Activity activity) {
        new CustomDialog.Builder(activity)
                .setMessage("为了账号安全,请先绑定手机号")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The prompt is dismissed before the binding screen opens, so it is not
                        // left showing behind it.
                        dialog.dismiss();
                        activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Shows the picture over the whole root view, growing from the tapped rect; onClose is the
     * popup's click listener and has to remove it.
     */
    public static FrameLayout showImagePopup(Activity activity, ViewGroup root, String url, Rect from,
                                             View.OnClickListener onClose) {
        // A translucent black backdrop covers the root behind the picture; taps anywhere on it go
        // to onClose.
        FrameLayout popup = new FrameLayout(activity);
        popup.setBackgroundColor(0xcc000000);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        popup.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popup.setOnClickListener(onClose);
        // Added as the root's last child, so it draws above the existing content.
        root.addView(popup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(url, image);
        // A root that is not laid out yet has zero size, and dividing by it would give infinite
        // start scales; in that case the picture shows at once without animating.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            // The start scale is the tapped rect's share of the root, pivoting on the rect's
            // centre. For example, a 200x100 rect in a 1000x2000 root starts at 0.2 by 0.05 and
            // grows to full size.
            ScaleAnimation grow = new ScaleAnimation(
                    (float) from.width() / root.getWidth(), 1f, (float) from.height() / root.getHeight(), 1f,
                    ScaleAnimation.ABSOLUTE, from.exactCenterX(), ScaleAnimation.ABSOLUTE, from.exactCenterY());
            grow.setDuration(250);
            image.startAnimation(grow);
        }
        return popup;
    }

    /**
     * The time left until endTime ("yyyy-MM-dd HH:mm:ss"), e.g. "2天03小时15分".
     */
    public static String formatCountdown(String endTime) {
        // The value is in seconds, clamped at zero, so an end time already past shows 0天00小时00分.
        long left = Math.max(0, AppGlobal.toTimestamp(endTime) - System.currentTimeMillis() / 1000L);
        // Example: 183300 s gives 183300/86400 = 2 days, a remainder of 10500 gives 2 hours, and
        // 10500%3600 = 3300 gives 55 minutes, so the result is 2天02小时55分.
        return String.format("%d天%02d小时%02d分", left / 86400, left % 86400 / 3600, left % 3600 / 60);
    }

    /** Launches the installed app, or says it is not installed. */
    public static void openApp(String packageName, Context context) {
        // The install check comes first, so a missing app shows a toast instead of trying to
        // launch.
        if (Util.isAvilible(packageName)) {
            Util.startAppByPackageName(packageName, context);
        } else {
            ToastUtil.show("未安装该应用");
        }
    }
}
