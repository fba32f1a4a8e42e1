// Stand-in for the shizhefei ViewPagerIndicator library, its tab strip under the obfuscated name g:
// a row of tabs, the selected one styled by the transition listener and underlined by the bar.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class g extends LinearLayout {
    private com.shizhefei.view.indicator.a.a_2 scrollBar;
    private com.shizhefei.view.indicator.b.a_2 transition;
    private int selected;

    public g(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(com.shizhefei.view.indicator.a.a_2 bar) {
        scrollBar = bar;
        invalidate();
    }

    public void setOnTransitionListener(com.shizhefei.view.indicator.b.a_2 listener) {
        transition = listener;
        select(selected);
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            if (transition != null) {
                transition.apply(tab, i == position);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (scrollBar != null && tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - scrollBar.height, tab.getRight(), getHeight(), scrollBar.paint);
        }
    }
}
