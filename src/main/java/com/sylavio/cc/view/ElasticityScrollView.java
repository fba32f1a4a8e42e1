/*
 * Passes every vertical scroll position to an optional OnScrollListener. During a drag at either
 * end, it moves the first child with translationY instead of scrolling. lastY and pulling carry
 * the drag state from one touch event to the next. On up or cancel, the child animates back to 0
 * over 200 ms.
 */
package com.sylavio.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.sylavio.cc.hub.OnScrollListener;

/**
 * A ScrollView that tells its listener the scroll position, and whose content follows a pull past
 * the top or bottom at half the finger's distance, springing back on release.
 */
public class ElasticityScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private float lastY;
    private boolean pulling;

    public ElasticityScrollView(Context context) {
        super(context);
    }

    public ElasticityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top position t is passed on; horizontal offsets are dropped.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the first child is moved. With no child, every event goes straight to ScrollView.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dy is measured from the previous event, not from the down, so each move adds
                    // only its own step. A positive dy means the finger moved down.
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    boolean atTop = getScrollY() == 0;
                    // When the content is shorter than the view, the right side is negative, so
                    // atBottom holds together with atTop.
                    boolean atBottom = getScrollY() >= content.getHeight() - getHeight();
                    // Half of each step is added to the current offset. For example, at the top a
                    // 40 px move down gives 20, and a following 60 px move up gives -10, which
                    // ends the pull and resets the content to 0.
                    float offset = content.getTranslationY() + dy / 2;
                    if (pulling || (atTop && dy > 0) || (atBottom && dy < 0)) {
                        // The pull ends once the content is back in place.
                        pulling = (atTop && offset > 0) || (atBottom && offset < 0);
                        content.setTranslationY(pulling ? offset : 0);
                        if (pulling) {
                            // Consuming the event keeps ScrollView from scrolling while the
                            // content is pulled.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulling) {
                        pulling = false;
                        // pulling is cleared at once, so a new drag during the animation starts
                        // from the translation the animation has reached.
                        content.animate().translationY(0).setDuration(200).start();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
