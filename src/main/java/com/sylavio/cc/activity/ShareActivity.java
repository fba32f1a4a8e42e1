package com.sylavio.cc.activity;

import android.os.Bundle;

import com.sylavio.cc.activity.abstracts.ShareDialogActivity;

/**
 * Exists only to show the share sheet for the "share" extra; it closes with the sheet.
 */
public class ShareActivity extends ShareDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showShareDialog(0);
    }

    @Override
    protected void checkCode() {
    }
}
