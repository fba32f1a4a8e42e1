package com.sylavio.cc.activity.abstracts;

/**
 * BaseActionBarActivity under the name the share screens and LoginFragment use.
 */
public abstract class MyBasicActivity extends BaseActionBarActivity {
}
