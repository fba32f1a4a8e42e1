/*
 * Base for controllers that hold a screen's logic for an Activity. The lifecycle hooks do nothing
 * here, so a subclass overrides only the ones it needs. The activity must forward each call
 * itself. The helpers work straight on the wrapped activity.
 */
package com.sylavio.cc.activity.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Holds a screen's logic apart from its activity, which hands on its lifecycle calls.
 */
public class BaseUiController {
    protected final Activity activity;

    public BaseUiController(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    protected void goBack() {
        // Leaves the screen by finishing the wrapped activity.
        activity.finish();
    }

    protected View findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * The activity doubles as the Context.
     */
    protected Context getContext() {
        return activity;
    }
}
