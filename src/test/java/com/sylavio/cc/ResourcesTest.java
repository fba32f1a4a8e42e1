package com.sylavio.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt builds are the ones the app's numeric ids name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void numericIdsNameTheAppsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("tab_home", app.getResources().getResourceEntryName(2131558633));
        assertEquals("main_container", app.getResources().getResourceEntryName(2131558632));
        View root = LayoutInflater.from(app).inflate(2130968613, null);
        assertTrue(root instanceof ScrollView);
        assertTrue(root.findViewById(2131558607) instanceof GridView);
    }
}
