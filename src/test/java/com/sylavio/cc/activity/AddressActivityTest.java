/*
 * Drives the region picker dialog of AddressActivity by reading and setting its three
 * NumberPickers by displayed name. Choosing a higher level resets the levels below it, and OK
 * writes the three names into the region field.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.*;

import com.sylavio.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {
    private AlertDialog dialog;

    private NumberPicker picker(int id) {
        return (NumberPicker) dialog.findViewById(id);
    }

    private String shown(int id) {
        // A picker's value is an index into its displayed values, so this returns the name
        // currently shown.
        return picker(id).getDisplayedValues()[picker(id).getValue()];
    }

    private void pick(int id, String name) {
        NumberPicker p = picker(id);
        int old = p.getValue(), now = Arrays.asList(p.getDisplayedValues()).indexOf(name);
        p.setValue(now);
        // setValue does not call the change listener, so the test calls it with the old and new
        // index, as a user's scroll would.
        shadowOf(p).getOnValueChangeListener().onValueChange(p, old, now);
    }

    @Test
    public void regionPickersCascadeAndFillTheAddress() {
        AddressActivity a = Robolectric.setupActivity(AddressActivity.class);
        a.findViewById(R.id.region).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("北京市 东城区", shown(R.id.province) + " " + shown(R.id.county));
        pick(R.id.province, "广东省");
        // Choosing a province resets city and county to that province's first entries.
        assertEquals("广州市 荔湾区", shown(R.id.city) + " " + shown(R.id.county));
        pick(R.id.city, "深圳市");
        pick(R.id.county, "福田区");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省 深圳市 福田区", ((TextView) a.findViewById(R.id.region)).getText().toString());
        pick(R.id.city, "中山市");
        assertArrayEquals(new String[]{"中山市"}, picker(R.id.county).getDisplayedValues());
    }
}
