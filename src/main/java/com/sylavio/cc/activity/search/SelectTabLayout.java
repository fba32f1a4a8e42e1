package com.sylavio.cc.activity.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One tab of a TabHub strip: while selected it draws an indicator line along its bottom edge,
 * unless the indicator type is 0.
 */
public class SelectTabLayout extends LinearLayout {
    private final Paint paint = new Paint();
    private int indicatorType;

    public SelectTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xFFE53935);
    }

    public void setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected() && indicatorType != 0) {
            float line = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - line, getWidth(), getHeight(), paint);
        }
    }
}
