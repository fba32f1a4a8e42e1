/*
 * Runs the whole start command as a test by capturing what Start prints, then checks the settled
 * screen's texts, the saved picture, and what start-up stored from the server's config. Start
 * keeps its launched controllers in a static list, and tearDown pauses, stops and destroys them
 * and empties that list.
 */
package com.sylavio.cc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.cache.CacheManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The start command: from the launcher through LoadingActivity to the filled main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @After
    public void tearDown() {
        Start.close();
    }

    @Test
    public void launcherLoadsTheConfigAndReachesTheMainScreen() throws Exception {
        File png = new File(System.getProperty("build.dir", "target"), "start.png");
        // Deleting any old picture first means the header check below proves this run wrote it.
        png.delete();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Start prints with println, so a UTF-8 buffer on System.out captures the screen name and
        // texts. The finally block restores the real stream even if start() throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new Start().start();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // The first printed line names the settled activity, and its texts follow in view-tree
        // order.
        assertTrue(text, text.startsWith("== com.sylavio.cc.activity.ui.MainActivity\n搜索优惠券\n"));
        assertTrue(text, text.contains("\n推荐\n最新上线\n保温杯 500ml\n"));
        assertTrue(text, text.contains("\n无线鼠标\n") && !text.contains("纯棉毛巾"));
        byte[] head = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
        // A PNG file begins with byte 0x89 followed by the letters PNG, so these four bytes show
        // that save wrote a PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);

        SharedPreferences prefs = ConfigValues.getPreferences();
        assertTrue(prefs.getBoolean("activeDevice", false));
        assertTrue(prefs.getBoolean("reviewed", false));
        assertEquals("[\"推荐\",\"最新上线\"]", prefs.getString("coupon_bar", null));
        assertTrue(prefs.getString("suspensionAd", "").contains("\"activity_id\":\"101\""));
        assertTrue(prefs.getString("preference_weipan", "").contains("微盘理财"));
        assertNotNull(CacheManager.getCache(RuntimeEnvironment.getApplication(), "cache_tab_content", 0L));
    }
}
