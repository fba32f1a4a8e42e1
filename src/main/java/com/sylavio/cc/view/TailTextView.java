package com.sylavio.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A one-line text whose overflow goes on in the tail view below it: the part that fits the width
 * stays here, the rest is shown (and ellipsized, if set) by the tail.
 */
public class TailTextView extends TextView {

    private TextView tailView;
    private CharSequence fullText = "";
    private boolean splitting;

    public TailTextView(Context context) {
        this(context, null);
    }

    public TailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
    }

    public void setTailView(TextView tailView) {
        this.tailView = tailView;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (splitting) {
            super.setText(text, type);
            return;
        }
        fullText = text == null ? "" : text;
        super.setText(fullText, type);
        split();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                split();
            }
        });
    }

    private void split() {
        if (tailView == null) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            // Not laid out yet: everything stays on this line until the width is known.
            tailView.setText("");
            tailView.setVisibility(View.GONE);
            return;
        }
        String text = fullText.toString();
        int fit = text.length();
        while (fit > 0 && getPaint().measureText(text, 0, fit) > width) {
            fit--;
        }
        splitting = true;
        super.setText(fullText.subSequence(0, fit), BufferType.NORMAL);
        splitting = false;
        CharSequence rest = fullText.subSequence(fit, fullText.length());
        tailView.setText(rest);
        tailView.setVisibility(rest.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
