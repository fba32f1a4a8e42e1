package com.sylavio.cc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells a user whose account is blocked that it cannot sign in.
 */
public class BlockadeAccountCustomDialog extends AlertDialog {

    public BlockadeAccountCustomDialog(Context context) {
        super(context);
        setTitle("账号已被封禁");
        setMessage("您的账号已被禁止登录,如有疑问请联系客服");
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
