/*
 * Wraps an AlertDialog that shows a progress layout with a title, defaulting to "加载中..." when no
 * title or a null one is given. show replaces any visible dialog with a fresh one, and dismiss
 * hides it only if it is showing.
 */
package com.sylavio.cc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavio.cc.R;

public class CustomProgressDialog {

    private Context context;
    private String title = "加载中...";

    private AlertDialog dialog;

    public CustomProgressDialog(Context context) {
        this.context = context;
    }

    public CustomProgressDialog(Context context, String title) {
        this.context = context;
        if (title != null) {
            this.title = title;
        }
    }

    public void show() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        // Taps outside the dialog don't close it.
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.progress, null);
        TextView txt = (TextView) view.findViewById(R.id.title);
        txt.setText(title);
        dialog.show();
        // The view is set after show because AlertDialog installs its own layout on first show,
        // which would replace a view set earlier.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
