/*
 * Shows a CustomProgressDialog over a bare activity, finds it as Robolectric's latest dialog,
 * checks its title text, and checks that dismiss() hides it.
 */
package com.sylavio.cc.view;

import static org.junit.Assert.*;

import android.app.*;
import android.widget.TextView;

import com.sylavio.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressDialogTest {

    @Test
    public void showsTitleThenHides() {
        Activity a = Robolectric.setupActivity(Activity.class);
        CustomProgressDialog d = new CustomProgressDialog(a);
        d.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("加载中...", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        d.dismiss();
        assertFalse(shown.isShowing());
    }
}
