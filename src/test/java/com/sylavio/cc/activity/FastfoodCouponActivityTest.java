/*
 * Drives the fast-food seller grid and one seller's coupon list through Session, with TestServer
 * started before each test so the screens' requests get answers. In the first test, tapping the
 * first seller produces an intent carrying its seller_id, and that same intent is passed back to
 * Session.open to build the coupon list. The second test covers three cases: the two-column grid
 * when a type extra of 1 is given, the toast for seller s3, which has no coupons, and a request to
 * an address where nothing listens, which must still close the loading dialog.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.Start;
import com.sylavio.cc.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fast-food sellers (FastfoodCouponActivity) and a seller's coupons (ShowFastFoodList). */
@RunWith(RobolectricTestRunner.class)
public class FastfoodCouponActivityTest {

    @Before
    public void start() {
        TestServer.start();
    }

    @Test
    public void gridsTheFastFoodSellersAndASellerOpensItsCoupons() {
        FastfoodCouponActivity a = Session.open(FastfoodCouponActivity.class, null);
        GridView grid = (GridView) a.findViewById(R.id.seller_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(a.loadingDialog.isShowing());
        assertTrue(Start.texts(a).containsAll(java.util.Arrays.asList("快餐优惠券", "肯德基", "麦当劳")));
        assertEquals(3, grid.getNumColumns());

        // The tap only records the started intent, and getNextStartedActivity returns it. The test
        // then opens ShowFastFoodList itself with that intent rather than following the launch.
        Session.tap(grid, 0);
        Intent coupons = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowFastFoodList.class.getName(), coupons.getComponent().getClassName());
        assertEquals("s1", coupons.getStringExtra("seller_id"));

        ShowFastFoodList list = Session.open(ShowFastFoodList.class, coupons);
        assertTrue(Start.texts(list).containsAll(java.util.Arrays.asList("肯德基", "*温馨提示: 到店可直接报序列号")));
        GridView couponGrid = (GridView) list.findViewById(R.id.fast_food_grid);
        assertEquals(2, couponGrid.getAdapter().getCount());
        assertFalse(list.loadingDialog.isShowing());
        // Session.tap returns the tapped row's view, so the fields read next belong to the second
        // coupon, the one with code c12, whose image URL ends in pic/c12.png.
        View coupon = Session.tap(couponGrid, 1);
        assertEquals("c12", ((TextView) coupon.findViewById(R.id.tvQRCode)).getText().toString());
        assertEquals("早餐套餐8折", ((TextView) coupon.findViewById(R.id.tvCouponName)).getText().toString());
        assertTrue(list.items.get(1).imageUrl.endsWith("pic/c12.png"));

        // The popup view hangs off the window's decor view. The back key is consumed to detach it
        // and null the field, and the activity is not finished.
        assertSame(list.getWindow().getDecorView(), list.popupView.getParent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertNull(list.popupView);
        assertFalse(list.isFinishing());
    }

    @Test
    public void cinemaSellersTakeTwoColumnsAndASellerWithoutCouponsSaysSo() {
        Intent cinema = new Intent().putExtra("type", 1);
        cinema.setClassName("com.sylavio.cc", FastfoodCouponActivity.class.getName());
        assertEquals(2, ((GridView) Session.open(FastfoodCouponActivity.class, cinema).findViewById(R.id.seller_grid)).getNumColumns());

        Intent none = new Intent().putExtra("seller_id", "s3").putExtra("seller_title", "优衣库");
        none.setClassName("com.sylavio.cc", ShowFastFoodList.class.getName());
        Session.open(ShowFastFoodList.class, none);
        assertEquals("暂时没有优惠券!", ShadowToast.getTextOfLatestToast());

        // A failed request (nothing answers at the API's address) closes the loading dialog too.
        System.setProperty("api.base", "http://127.0.0.1:9/api/");
        // The s3 intent is reused so that only the API address differs from the toast case above.
        // The dialog must be closed even though no answer comes back.
        assertFalse(Session.open(ShowFastFoodList.class, none).loadingDialog.isShowing());
    }
}
