// Stand-in for the shizhefei ViewPagerIndicator library, its colour bar under the obfuscated name
// a.a_2: the bar colour and height (px) drawn under the selected tab.
package com.shizhefei.view.indicator.a;

import android.content.Context;
import android.graphics.Paint;

public class a_2 {
    public final Paint paint = new Paint();
    public final int height;

    public a_2(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }
}
