/*
 * Covers the signed-in user's applied activities in MyCouponsActivity. The list is empty at first
 * and holds two entries after joining activity 101 with the server's check code and applying for
 * 103. Each entry opens a card dialog that copies its card number, and the dialog's use button
 * acts on that entry.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.*;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavio.cc.*;
import com.sylavio.cc.api.*;
import com.sylavio.cc.model.ActivityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {

    @Test
    public void listsAppliesAndOpensTheCard() throws Exception {
        Session.signIn();
        MyCouponsActivity a = Session.open(MyCouponsActivity.class, null);
        assertTrue(a.findViewById(R.id.none).isShown());

        // A check code is requested from the server first, and then code("check:"+uid) reads it
        // back for the join.
        ActivityApi.getObject(null, "my/getCheckCode");
        ActivityApi.joinActivity("101", TestServer.code("check:" + HttpApi.user.uid));
        HttpApi.applyFor("103", "installer");
        a = Session.open(MyCouponsActivity.class, null);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        Session.scrollToEnd(list);
        assertEquals(2, list.getAdapter().getCount());

        // The list order is not fixed, so the index of activity 101 is found by id; the other
        // entry is at 1 - kfc.
        int kfc = "101".equals(((ActivityModel) list.getAdapter().getItem(0)).activity_id) ? 0 : 1;
        String card = ((ActivityModel) list.getAdapter().getItem(kfc)).card_number;
        assertTrue(card.startsWith("KFC-"));
        Session.tap(list, kfc);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping an entry shows the card dialog and also copies the card number to the clipboard,
        // with a toast saying so.
        assertTrue(Start.texts(a).containsAll(Arrays.asList("早餐兑换券", "2027-01-31", card, "全国门店通用")));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(card, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("卡号已复制", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.btn_use).performClick();
        assertEquals("非法的包名", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());

        Session.tap(list, 1 - kfc);
        assertTrue(Start.texts(a).containsAll(Arrays.asList("App会员体验卡", "2027-02-28", ((ActivityModel) list.getAdapter().getItem(1 - kfc)).card_number)));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_use).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The apk download runs as a queued task, so settle has to run it before the file can be
        // checked.
        TestServer.settle();
        assertTrue(new java.io.File(a.getExternalFilesDir(null), "com.example.vipapp.apk").length() > 0);
    }
}
