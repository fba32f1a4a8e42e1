// Stand-in for the shizhefei ViewPagerIndicator library, its text transition listener under the
// obfuscated name b.a_2: a(int, int) sets the selected and unselected text colours, a(float, float)
// the text sizes (sp).
package com.shizhefei.view.indicator.b;

import android.view.View;
import android.widget.TextView;

public class a_2 {
    private int selectColor;
    private int unselectColor;
    private float selectSize;
    private float unselectSize;

    public a_2 a(int selectColor, int unselectColor) {
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
        return this;
    }

    public a_2 a(float selectSize, float unselectSize) {
        this.selectSize = selectSize;
        this.unselectSize = unselectSize;
        return this;
    }

    /** Styles a tab; called by the tab strip whenever the selection changes. */
    public void apply(View tab, boolean selected) {
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            text.setTextColor(selected ? selectColor : unselectColor);
            float size = selected ? selectSize : unselectSize;
            if (size > 0) {
                text.setTextSize(size);
            }
        }
    }
}
