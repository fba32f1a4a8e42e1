/*
 * Opens WeiXinActivity and checks that setup copies a service account name to the clipboard with a
 * toast. Its button then toasts 未安装该应用 and starts nothing, until the package manager knows a
 * launcher activity for the target component, after which the button starts that component.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;

import com.sylavio.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WeiXinActivityTest {

    @Test
    public void copiesAccountAndOpensWeChatOrSaysNotInstalled() throws Exception {
        WeiXinActivity a = Robolectric.setupActivity(WeiXinActivity.class);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_service", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信客服号已经复制", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.button).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());

        // The component gets an ACTION_MAIN filter with CATEGORY_LAUNCHER so a launch-intent
        // lookup for its package can resolve it.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(wx);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(wx, filter);
        a.findViewById(R.id.button).performClick();
        // The started intent is read from the application's shadow rather than the activity's.
        assertEquals(wx, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }
}
