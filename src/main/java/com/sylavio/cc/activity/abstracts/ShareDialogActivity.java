/*
 * Shows a bottom share sheet and a centered check-code dialog on top of BaseShareActivity.
 * onCreate restores extra and share, and showShareDialog builds the sheet from them. A tap in the
 * sheet dismisses it, logs a MobclickAgent event and calls share2Wx, share2Wb or share2QQ; the
 * share2Wx and share2Wb paths first load the share picture as a Bitmap. getCheckCode fetches a
 * code image and opens the dialog or refreshes the one already open. Confirming stores the typed
 * text in checkCodeValue before the subclass's checkCode runs.
 */
package com.sylavio.cc.activity.abstracts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.R;
import com.sylavio.cc.activity.ShareActivity;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.model.ActivityBean;
import com.sylavio.cc.model.ShareBean;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.ImageLoadListener;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.ToastUtil;
import com.sylavio.cc.util.ScreenUtil;
import com.sylavio.cc.api.ResponseCallback;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public abstract class ShareDialogActivity extends BaseShareActivity {

    /**
     * Set by each showShareDialog call and read later by listener; 107 adds a confirm prompt
     * before sharing. It is not kept in the saved instance state.
     */
    private int type;
    protected String extra;
    private ShareBean share;

    /**
     * item and activity_id are only set by callers; onSaveInstanceState does not keep them, so
     * they are lost on recreation.
     */
    protected ActivityBean item;
    protected String activity_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            extra = intent.getStringExtra("extra");
            share = intent.getParcelableExtra("share");
        }
        // Saved state is read after the intent, so on recreation it overrides the intent values,
        // even when the bundle holds null for a key.
        if (savedInstanceState != null) {
            extra = savedInstanceState.getString("extra");
            share = savedInstanceState.getParcelable("share");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra", extra);
        outState.putParcelable("share", share);
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public ShareBean getShare() {
        return share;
    }

    /**
     * Does nothing until a ShareBean is set, so call it after onCreate or setShare.
     */
    public void setSharePic(String sharePic) {
        if (share != null) {
            share.picUrl = sharePic;
        }
    }

    public void showShareDialog(int type) {
        // A sheet that is already showing is left as it is; type changes only when a new sheet is
        // built.
        if (dialog == null || !dialog.isShowing()) {
            this.type = type;
            dialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL).create();
            dialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            // The first title shows share.coins only when it is above zero; a null share or zero
            // coins gives the second title.
            if (share != null && share.coins > 0) {
                title.setText("\u5206\u4eab\u5230\u670b\u53cb\u5708\uff0c\u7acb\u5f97" + share.coins + "\u91d1\u5e01");
            } else {
                title.setText("\u597d\u4e1c\u897f\u5c31\u8981\u5927\u5bb6\u4e00\u8d77\u5206\u4eab");
            }
            view.findViewById(R.id.dialog_cancel).setOnClickListener(listener);
            view.findViewById(R.id.share_circle).setOnClickListener(listener);
            view.findViewById(R.id.share_wx).setOnClickListener(listener);
            View qq = view.findViewById(R.id.share_qq);
            qq.setOnClickListener(listener);
            qq.setVisibility(View.VISIBLE);
            View sina = view.findViewById(R.id.share_sina);
            sina.setOnClickListener(listener);
            sina.setVisibility(View.VISIBLE);
            dialog.getWindow().setWindowAnimations(R.style.sheetstyle);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a ShareActivity closes with its sheet; other subclasses keep running
                    // after the sheet is dismissed.
                    if (!isFinishing() && ShareDialogActivity.this instanceof ShareActivity) {
                        finish();
                    }
                }
            });
            if (dialog instanceof AlertDialog) {
                VdsAgent.showDialog((AlertDialog) dialog);
            } else {
                dialog.show();
            }
            // The view is set after show because AlertDialog installs its own layout the first
            // time it is shown, which would replace a view set earlier; the width is the full
            // ScreenUtil.getWidth().
            dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtil.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    protected View.OnClickListener listener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            // With no share object there is nothing to share: every choice only closes the sheet,
            // as the circle does through requestWxCricle.
            if (share == null) {
                dialog.dismiss();
                return;
            }

            // WeChat and Weibo shares need the share picture loaded first
            if (v.getId() == R.id.share_sina || v.getId() == R.id.share_wx) {
                ImageLoader.getInstance().loadImage(share.picUrl, ImageOptions.build(0, false), new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The sheet is dismissed only once the picture has loaded; if loading
                        // fails, onLoadingFailed shows a toast and the sheet stays open for
                        // another choice.
                        dialog.dismiss();
                        final String title = share.title;
                        final String shareUrl = share.url;
                        switch (v.getId()) {
                            case R.id.share_wx:
                                // The event name is the extra prefix plus a fixed suffix, with
                                // null treated as empty: extra "home" gives "home26share_wx", and
                                // null gives "26share_wx".
                                MobclickAgent.onEvent(MyApp.getContext(), (extra == null ? "" : extra) + "26share_wx");
                                // For type 107 the share waits until the user taps the single
                                // button of the prompt; for any other type it runs at once.
                                if (type == 107) {
                                    new AlertView("\u63d0\u793a", "\u5206\u4eab\u6210\u529f\u540e\u8bb0\u5f97\u70b9\u51fb\u8fd4\u56de\u54e6~", null, new String[]{"\u786e\u5b9a"}, null, ShareDialogActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int p) {
                                            // false here, against true in requestWxCricle, is what
                                            // sets this chat share apart from the circle share.
                                            share2Wx(title, share.title, shareUrl, loadedImage, false);
                                        }
                                    }).e();
                                } else {
                                    share2Wx(title, share.title, shareUrl, loadedImage, false);
                                }
                                break;
                            case R.id.share_sina:
                                MobclickAgent.onEvent(MyApp.getContext(), (extra == null ? "" : extra) + "26share_wb");
                                share2Wb(title, shareUrl, loadedImage);
                                Logger.log("====ShareDialogActivity===title==" + title + "url=" + shareUrl + "bitmap=" + loadedImage);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        ToastUtil.show("\u5206\u4eab\u4e0d\u6210\u529f,\u539f\u56e0:\u52a0\u8f7d\u56fe\u7247\u5931\u8d25");
                    }
                });
            } else {
                // The circle, QQ and cancel buttons land here; cancel matches no case, so it only
                // dismisses.
                dialog.dismiss();
                final String title = share.title;
                final String shareUrl = share.url;
                switch (v.getId()) {
                    case R.id.share_circle:
                        MobclickAgent.onEvent(MyApp.getContext(), (extra == null ? "" : extra) + "26share_circle");
                        if (type == 107) {
                            new AlertView("\u63d0\u793a", "\u5206\u4eab\u6210\u529f\u540e\u8bb0\u5f97\u70b9\u51fb\u8fd4\u56de\u54e6~", null, new String[]{"\u786e\u5b9a"}, null, ShareDialogActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int p) {
                                    requestWxCricle();
                                }
                            }).e();
                        } else {
                            requestWxCricle();
                        }
                        break;
                    case R.id.share_qq:
                        MobclickAgent.onEvent(MyApp.getContext(), (extra == null ? "" : extra) + "26share_qq");
                        if (type == 107) {
                            new AlertView("\u63d0\u793a", "\u5206\u4eab\u6210\u529f\u540e\u8bb0\u5f97\u70b9\u51fb\u8fd4\u56de\u54e6~", null, new String[]{"\u786e\u5b9a"}, null, ShareDialogActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int p) {
                                    share2QQ(title, shareUrl, share.picUrl, false);
                                }
                            }).e();
                        } else {
                            // QQ gets the picture URL and not a Bitmap, which is why this branch
                            // skips the image preload.
                            share2QQ(title, shareUrl, share.picUrl, false);
                        }
                        break;
                }
            }
        }

    };

    /**
     * Shares the title, URL and picture URL with the final flag true; a null share makes it do
     * nothing.
     */
    protected void requestWxCricle() {
        if (share != null) {
            share2Wx(share.title, share.url, share.picUrl, true);
        }
    }

    public void getCheckCode() {
        // The request sends empty CustomRequestParams; the reply is ignored once the activity is
        // finishing.
        ApiClient.get("my/getCheckCode", new CustomRequestParams(), new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                if (!isFinishing()) {
                    // optString yields an empty string when code_pic is absent, and that string is
                    // still passed on to the image loader or dialog.
                    String pic = response.optString("code_pic");
                    // A dialog already open only gets its image swapped, so the typed text and the
                    // dialog stay in place.
                    if (checkAlertDialog != null && checkAlertDialog.isShowing() && checkCodeImage != null) {
                        ImageLoader.getInstance().displayImage(pic, checkCodeImage, ImageOptions.build(0, false));
                    } else {
                        showCheckCodeDialog(pic);
                    }
                }
            }
        });
    }

    /**
     * These fields hold the live check-code dialog and its views; showCheckCodeDialog sets them,
     * and actionConfirm needs them set first.
     */
    AlertDialog checkAlertDialog = null;

    private ImageView checkCodeImage = null;
    private EditText input = null;

    protected String checkCodeValue = null;

    protected void showCheckCodeDialog(String path) {
        // One dialog at a time: a call while it is showing is ignored, and getCheckCode refreshes
        // the image instead.
        if (checkAlertDialog == null || !checkAlertDialog.isShowing()) {
            if (isFinishing()) {
                return;
            }
            checkAlertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL).create();
            checkAlertDialog.setCanceledOnTouchOutside(true);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_checkcode, null);
            view.findViewById(R.id.dialog_cancel).setOnClickListener(checkCodeListener);
            view.findViewById(R.id.dialog_ok).setOnClickListener(checkCodeListener);
            input = (EditText) view.findViewById(R.id.input);
            input.setOnKeyListener(onKeyListener);
            checkCodeImage = (ImageView) view.findViewById(R.id.checkCode);

            ImageLoader.getInstance().displayImage(path, checkCodeImage, ImageOptions.build(0, false));

            checkCodeImage.setOnClickListener(checkCodeListener);

            // Giving AlertDialog an EditText view keeps its window able to take keyboard input;
            // the placeholder is replaced by the setContentView call below.
            checkAlertDialog.setView(new EditText(this));
            checkAlertDialog.getWindow().setWindowAnimations(R.style.sheetstylechild);
            // requestFeature has to run before the dialog shows, since window features cannot
            // change once content is added.
            checkAlertDialog.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
            checkAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            checkAlertDialog.getWindow().setGravity(Gravity.CENTER);
            if (checkAlertDialog instanceof AlertDialog) {
                VdsAgent.showDialog((AlertDialog) checkAlertDialog);
            } else {
                checkAlertDialog.show();
            }
            // The width is 40 less than ScreenUtil.getWidth(): 1080 gives 1040.
            checkAlertDialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtil.getWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private View.OnClickListener checkCodeListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                // A tap on the code image asks the server for a new code, which getCheckCode then
                // loads into the open dialog.
                case R.id.checkCode:
                    getCheckCode();
                    break;
                case R.id.dialog_cancel:
                    checkAlertDialog.dismiss();
                    break;
                case R.id.dialog_ok:
                    actionConfirm();
                    break;
            }
        }
    };

    private void actionConfirm() {
        // The text is read before dismiss so that checkCode, which subclasses implement, can use
        // checkCodeValue or getCheckCodeValue.
        checkCodeValue = input.getText().toString();
        checkAlertDialog.dismiss();
        checkCode();
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN counts, so one Enter press confirms once and not again on key up.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                actionConfirm();
                return true;
            }
            return false;
        }
    };

    public String getCheckCodeValue() {
        return checkCodeValue;
    }

    /**
     * Runs after each confirm, with checkCodeValue already holding the input, which may be empty.
     */
    protected abstract void checkCode();

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setItem(ActivityBean item){
        this.item = item;
    }

    public ActivityBean getItem(){
        return item;
    }



}
