package com.sylavio.cc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylavio.cc.R;

/**
 * A spinner with an optional text. A non-zero background colour fills the whole screen with it
 * (the page stays hidden until its data is there); 0 shows the spinner alone.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.HcDialog);
    }

    /**
     * Back cancels it (a touch outside does not). The title stands in for an empty message.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message,
                                      boolean indeterminate, DialogInterface.OnCancelListener cancelListener,
                                      int bgColor) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        ((ProgressBar) dialog.findViewById(R.id.hc_progress)).setIndeterminate(indeterminate);
        CharSequence text = TextUtils.isEmpty(message) ? title : message;
        TextView messageView = (TextView) dialog.findViewById(R.id.hc_message);
        messageView.setText(text);
        messageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        if (bgColor != 0) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        return dialog;
    }
}
