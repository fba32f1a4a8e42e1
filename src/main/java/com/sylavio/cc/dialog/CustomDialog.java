/*
 * Builds a non-cancelable message dialog from the dialog_custom layout with a positive and a
 * negative button. The Builder collects the texts and listeners, then create inflates the layout,
 * sets the message and wires each button through bind.
 */
package com.sylavio.cc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylavio.cc.R;

/**
 * A message with up to two buttons. Each button hands the dialog to its listener, which dismisses it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.HcDialog);
    }

    public static class Builder {

        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Each create call makes a new dialog, so one Builder can produce several dialogs with
            // the same settings.
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.dialog_custom);
            // Back does not close it, so a button must; with no button text set at all, the dialog
            // can only be dismissed from code.
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.hc_message)).setText(message);
            bind(dialog, (Button) dialog.findViewById(R.id.hc_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) dialog.findViewById(R.id.hc_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * A null text hides the button with GONE, so it takes no room. With a listener, the click
         * passes the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and the listener must dismiss
         * the dialog itself; without one, the click just dismisses it.
         */
        private void bind(final CustomDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
