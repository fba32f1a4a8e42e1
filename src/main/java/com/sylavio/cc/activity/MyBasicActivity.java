/*
 * Base activity for the app's screens: it installs a custom action bar whose title, left icon,
 * right icon and right text are set through the setters, and gives each screen other than
 * MainActivity a back button. Each instance registers a local receiver for MyApp.LOGOUT so a
 * logout broadcast finishes non-main screens, and unregisters it in onDestroy. onResume and
 * onPause report to the analytics agent, flip MyService.isVisible, and drive a full-screen image
 * overlay whose display depends on the time stored by the previous onPause.
 */
package com.sylavio.cc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.MyService;
import com.sylavio.cc.R;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.model.AllFreeConfig;
import com.sylavio.cc.model.AppLog;
import com.umeng.analytics.MobclickAgent;

public class MyBasicActivity extends Activity {
    /**
     * These views stay null when the window has no action bar, so each setter below checks before
     * use.
     */
    private TextView titleView;
    private ImageView actionbar_left;
    private ImageView actionbar_right;
    private TextView actionbar_right_txt;
    /**
     * Overlay added to the window by launch; kept so onPause and the delayed removal can detach
     * it.
     */
    private ImageView imageView;

    protected ExitListenerReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setLeft, which does nothing while actionbar_left is null.
        setActionBarLayout();
        if (!MainActivity.class.isInstance(this)) {
            setLeft(R.drawable.actionbar_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A login screen pops a fragment while its back stack has entries,
                    // CreditActivity handles its own back, and every other screen finishes.
                    if (LoginActivity.class.isInstance(MyBasicActivity.this) && getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    } else if (MyBasicActivity.this instanceof CreditActivity) {
                        ((CreditActivity) MyBasicActivity.this).onBackClick();
                    } else {
                        finish();
                    }
                }
            });

        }
        exitReceiver = new ExitListenerReceiver();
        IntentFilter intentfilter = new IntentFilter();
        // Registered on the local broadcast manager, so only broadcasts sent inside this process
        // reach it.
        intentfilter.addAction(MyApp.LOGOUT);
        //注册本地的BroadcastReceiver
        LocalBroadcastManager.getInstance(MyApp.getContext()).registerReceiver(exitReceiver, intentfilter);

    }

    private void setActionBarLayout() {
        // getActionBar returns null for themes without an action bar; then no custom view is
        // installed.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            View v = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar, null);
            titleView = (TextView) v.findViewById(R.id.actionbar_title);
            actionbar_left = (ImageView) v.findViewById(R.id.actionbar_left);
            actionbar_right = (ImageView) v.findViewById(R.id.actionbar_right);
            actionbar_right_txt = (TextView) v.findViewById(R.id.actionbar_right_txt);
            // The custom view fills the whole action bar width and height.
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
                    ActionBar.LayoutParams.FILL_PARENT);
            actionBar.setCustomView(v, layout);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setLeft(int resid, View.OnClickListener listener) {
        if (actionbar_left != null) {
            AppLog.i("actionbar_left != null");
            actionbar_left.setVisibility(View.VISIBLE);
            actionbar_left.setImageResource(resid);
            actionbar_left.setOnClickListener(listener);
        }
    }

    public void setRight(int resid, View.OnClickListener listener) {
        if (actionbar_right != null) {
            AppLog.i("actionbar_right != null");
            actionbar_right.setVisibility(View.VISIBLE);
            actionbar_right.setImageResource(resid);
            actionbar_right.setOnClickListener(listener);
        }
    }

    public void setRightTxt(String txt, View.OnClickListener listener) {
        if (actionbar_right_txt != null) {
            AppLog.i("actionbar_right_txt != null");
            actionbar_right_txt.setVisibility(View.VISIBLE);
            actionbar_right_txt.setText(txt);
            actionbar_right_txt.setOnClickListener(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as in the foreground for MyService until the next onPause.
        MyService.isVisible = true;
        MobclickAgent.onResume(this);
        // LoadingActivity never shows the overlay and never records a pause time.
        if (!LoadingActivity.class.isInstance(this)) {
            launch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyService.isVisible = false;
        MobclickAgent.onPause(this);
        if (!LoadingActivity.class.isInstance(this)) {
            SharedPreferences.Editor editor = ConfigValues._perferences().edit();
            // The pause time recorded here is what launch compares against on the next resume of
            // any screen.
            editor.putLong("lastLaunchTimeMillis", System.currentTimeMillis()).apply();
            // The overlay is attached through the window manager, so it is removed here before the
            // activity leaves the foreground.
            if (imageView != null && imageView.getParent() != null) {
                getWindowManager().removeView(imageView);
            }
        }
    }

    private void launch() {
        SharedPreferences prefs = ConfigValues._perferences();
        long last = prefs.getLong("lastLaunchTimeMillis", 0);
        long now = System.currentTimeMillis();
        // Example: 5 minutes after the last pause (300,000 ms), the overlay is skipped when isNew
        // is false (10-minute window, 600,000 ms) but shown when isNew is true (1-minute window,
        // 60,000 ms); it is also skipped when no image file name is set.
        if ((!AllFreeConfig.isNew && now - last < 1000 * 60 * 10) || (AllFreeConfig.isNew && now - last < 1000 * 60) || AllFreeConfig.getFileName() == null) {
            return;
        }
        // Clearing isNew means later resumes use the 10-minute window.
        AllFreeConfig.isNew = false;
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = BitmapFactory.decodeFile(AllFreeConfig.getFileName());
        imageView.setImageBitmap(bitmap);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The overlay spans the full screen size and is added as an application window above this
        // activity's content.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = ConfigValues._screenWidth();
        layoutParams.height = ConfigValues._screenHeight();
        getWindowManager().addView(imageView, layoutParams);

        if (AllFreeConfig.getActionUrl() != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(AllFreeConfig.getActionUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The intent is started only if some activity resolves it; the catch covers a
                    // start that still finds no handler.
                    if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ane) {
                            // no Activity to handle this kind of files
                        }
                    }
                }
            });
        }
        // The overlay removes itself after 3 seconds unless onPause has already detached it.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageView != null && imageView.getParent() != null) {
                    getWindowManager().removeView(imageView);
                }
            }
        }, 1000 * 3);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive this instance.
        LocalBroadcastManager.getInstance(MyApp.getContext()).unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    private class ExitListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MainActivity ignores the logout broadcast and stays open.
            if (!MainActivity.class.isInstance(MyBasicActivity.this)) {
                finish();
            }

        }
    }

}
