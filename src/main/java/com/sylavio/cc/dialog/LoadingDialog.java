/*
 * Shows a non-cancelable spinner dialog with a message from the dialog_progress layout; show and
 * showLoading both build and display it at once, and close dismisses it.
 */
package com.sylavio.cc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sylavio.cc.R;

/**
 * A spinner with a text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.HcDialog);
        setContentView(R.layout.dialog_progress);
        ((TextView) findViewById(R.id.hc_message)).setText(message);
        setCancelable(false);
    }

    public static LoadingDialog show(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoading(Context context, String message) {
        return show(context, message);
    }

    public void close() {
        // The isShowing check lets close be called more than once, or after the dialog is gone,
        // without dismissing again.
        if (isShowing()) {
            dismiss();
        }
    }
}
