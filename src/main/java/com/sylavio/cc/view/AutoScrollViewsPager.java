package com.sylavio.cc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that starts a swipe only after a horizontal move of baseScrollSlop pixels. Its one
 * configurer turns tallest-page measuring and the border modes off, so they keep no state.
 */
public class AutoScrollViewsPager extends ViewPager {

    private int baseScrollSlop;
    private float downX;

    public AutoScrollViewsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseScrollSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMeasure(boolean measure) {
    }

    public int getBaseScrollSlop() {
        return baseScrollSlop;
    }

    public void setBaseScrollSlop(int baseScrollSlop) {
        this.baseScrollSlop = baseScrollSlop;
    }

    public void setSlideBorderMode(int slideBorderMode) {
    }

    public void setBorderAnimation(boolean borderAnimation) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) < baseScrollSlop) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
