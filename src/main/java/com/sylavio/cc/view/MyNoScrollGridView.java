package com.sylavio.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the height of all its rows, for use inside a scrolling parent.
 */
public class MyNoScrollGridView extends GridView {

    public MyNoScrollGridView(Context context) {
        super(context);
    }

    public MyNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
