// Stand-in for the bigkoo AlertView library: a dialog with a title, a message, one button per item
// (destructive items first, then the others) and an optional cancel button. A tap closes it and
// calls the item callback with the item's position, or -1 for cancel. e() shows it.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        Alert
    }

    private final AlertDialog dialog;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        List<String> items = new ArrayList<String>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(buttons);
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    itemClick(-1);
                }
            });
        }
        dialog = builder.create();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            Button button = new Button(context);
            button.setText(items.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    itemClick(position);
                }
            });
            buttons.addView(button);
        }
    }

    private void itemClick(int position) {
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }

    public void e() {
        dialog.show();
    }
}
