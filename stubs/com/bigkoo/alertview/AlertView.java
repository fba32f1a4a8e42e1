// Stand-in for the bigkoo AlertView library: a dialog with a title, a message and one button per
// destructive item. A tap closes it and calls the item callback with the item's position. e() shows it.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AlertView {
    public enum Style {
        Alert
    }

    private final AlertDialog dialog;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(buttons).create();
        for (int i = 0; i < destructive.length; i++) {
            final int position = i;
            Button button = new Button(context);
            button.setText(destructive[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemClick(AlertView.this, position);
                    }
                }
            });
            buttons.addView(button);
        }
    }

    public void e() {
        dialog.show();
    }
}
