/*
 * Covers ConfirmActivity_, which shows the title, message and amount from its intent. While signed
 * out its button asks for sign-in first; once signed in, confirming returns the amount with
 * RESULT_OK, and back cancels.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylavio.cc.R;
import com.sylavio.cc.api.HttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ConfirmActivityTest {

    @Test
    public void confirmsTheAmountOnlyWhenSignedInBackDoesNot() throws Exception {
        // Clearing the access token makes the screen treat the user as signed out, so the button
        // shows the sign-in label.
        HttpApi.access_token = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity_.class)
                .putExtra("title", "确认兑换").putExtra("message", "兑换话费").putExtra("amount", "1000");
        ConfirmActivity_ a = Robolectric.buildActivity(ConfirmActivity_.class, intent).setup().get();
        assertEquals("确认兑换兑换话费1000登录后确认", Session.text(a, R.id.confirm_title) + Session.text(a, R.id.message)
                + Session.text(a, R.id.amount) + Session.text(a, R.id.confirm_btn));
        a.findViewById(R.id.confirm_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // While signed out, the confirm button starts LoginActivity for a result with request code
        // 999.
        assertEquals(999, login.requestCode);

        Session.signIn();
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals("确认", Session.text(a, R.id.confirm_btn));
        a.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1000", shadowOf(a).getResultIntent().getStringExtra("amount"));
        assertTrue(a.isFinishing());

        a = Robolectric.setupActivity(ConfirmActivity_.class);
        HttpApi.access_token = null;
        // The new screen opens with the signed-in label because signIn set a token. After the
        // token is cleared, deliverResult changes the label only once the main looper idles.
        a.deliverResult(null);
        assertEquals("确认", Session.text(a, R.id.confirm_btn));
        ShadowLooper.idleMainLooper();
        assertEquals("登录后确认", Session.text(a, R.id.confirm_btn));
        a.findViewById(R.id.confirm_back).performClick();
        // The back button finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
