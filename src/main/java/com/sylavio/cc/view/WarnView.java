/*
 * Draws the normal image first and then, unless hidden, a filled circle of 4 dp radius. hiddenWarn
 * sets the flag and invalidates the view so it redraws.
 */
package com.sylavio.cc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylavio.cc.R;

/**
 * An icon with a red dot in its top right corner while there is something unread.
 */
public class WarnView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is false by default, so the dot shows until hiddenWarn(true) is called.
     */
    private boolean hidden;

    public WarnView(Context context) {
        this(context, null);
    }

    public WarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.hc_warn_dot));
    }

    public void hiddenWarn(boolean hide) {
        hidden = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hidden) {
            float r = 4 * getResources().getDisplayMetrics().density;
            // The centre sits one radius in from the right and top padding edges, so the dot
            // touches both. For example, width 100, padding 0 and density 2 give r = 8 and a
            // centre of (92, 8).
            canvas.drawCircle(getWidth() - getPaddingRight() - r, getPaddingTop() + r, r, paint);
        }
    }
}
