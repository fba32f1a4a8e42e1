// Stand-in for the list of the app's modified handmark pull-to-refresh build (MyListView): a
// ListView that tells whether it is inside its own measure pass, so adapters can skip binding rows
// that are only measured.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.ListView;

public class MyListView extends ListView {
    private boolean onMeasure;

    public MyListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure = true;
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            onMeasure = false;
        }
    }

    public boolean isOnMeasure() {
        return onMeasure;
    }
}
