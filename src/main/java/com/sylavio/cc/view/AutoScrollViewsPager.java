package com.sylavio.cc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ViewPager that starts a swipe only after a horizontal move of baseScrollSlop pixels, can take
 * the height of its tallest page (measure), and at its first or last page can hand the swipe to
 * its parent (border mode 1) or wrap around (border mode 2, animated if borderAnimation).
 */
public class AutoScrollViewsPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 1;
    public static final int SLIDE_BORDER_MODE_CYCLE = 2;

    private boolean measure = true;
    private int baseScrollSlop;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean borderAnimation = true;
    private float downX;

    public AutoScrollViewsPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseScrollSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMeasure(boolean measure) {
        this.measure = measure;
        requestLayout();
    }

    public int getBaseScrollSlop() {
        return baseScrollSlop;
    }

    public void setBaseScrollSlop(int baseScrollSlop) {
        this.baseScrollSlop = baseScrollSlop;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideBorderMode != SLIDE_BORDER_MODE_NONE && getAdapter() != null
                && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int last = getAdapter().getCount() - 1;
            float dx = ev.getX() - downX;
            boolean pastStart = getCurrentItem() == 0 && dx > baseScrollSlop;
            boolean pastEnd = getCurrentItem() == last && dx < -baseScrollSlop;
            if (pastStart || pastEnd) {
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                setCurrentItem(pastStart ? last : 0, borderAnimation);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measure && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
