package com.sylavio.cc.activity.base;

import android.view.View;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;

/**
 * BaseActionBarActivity under the bar-method names that the screens of this package family call.
 */
public abstract class BaseActivity extends BaseActionBarActivity {

    /**
     * @param customLayout true uses the layout as it is, without the shared bar
     */
    public void setCustomLayout(int layoutResID, boolean customLayout) {
        setContentView(layoutResID, customLayout);
    }

    public void setBackButtonVisibility(int visibility) {
        View back = findViewById(R.id.actionbar_left);
        if (back != null) {
            back.setVisibility(visibility);
        }
    }

    public void setContentWithBackground(View content, int color) {
        setContentView(content, color);
    }

    public void setHeaderTitle(String title) {
        setTitle(title);
    }

    public void setRightButton(String text, View.OnClickListener l) {
        setRightTxt(text, l);
    }

    public void setRightButtonText(String text) {
        setRightText(text);
    }
}
