// Stand-in for the Taobao TAE SDK (CallbackContext): hands activity results on to the TAE screens,
// none of which is ever started here.
package com.taobao.tae.sdk.callback;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
