/*
 * Drives LoginActivity through sign-in, sign-up and password reset with TestServer answering each
 * request. type sets a field, and tap clicks a view and then settles the server so its answer is
 * handled before the next assertion. Most checks then read the latest toast, the login state from
 * AppInitUtils, or the activity's result and finishing state. The first test also covers loginTo.
 * For a signed-out caller it opens LoginActivity and starts the task for result after login. Once
 * signed in, a call with request code -1 starts the task straight away. The two blocked-account
 * tests show the dialog only while the activity is alive.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylavio.cc.R;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.api.UserManager;
import com.sylavio.cc.fragment.LoginFragment;
import com.sylavio.cc.fragment.RegFragment;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.view.BlockadeAccountCustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Signing in, up and a new password through LoginActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static LoginActivity open() {
        return Session.open(LoginActivity.class, null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Without settling, the answer to the request would be handled after the assertion that
        // reads its toast or the login state.
        TestServer.settle();
    }

    @Test
    public void signsInAndThenStartsTheTaskForTheCaller() throws Exception {
        Activity caller = Robolectric.setupActivity(CardActivity.class);
        Intent task = new Intent(caller, WebRedirectActivity.class);
        // The caller is signed out here, so loginTo starts LoginActivity and holds the task and
        // request code 101 until login succeeds.
        LoginActivity.loginTo(caller, 101, task);
        Intent login = shadowOf(caller).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Opening with the intent that loginTo produced carries the pending task into the
        // activity.
        LoginActivity a = Session.open(LoginActivity.class, login);
        tap(a, R.id.login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The checks run in order: an empty number, then a ten-digit number rejected as malformed,
        // then eleven digits with no password, then a wrong password that the server refuses.
        type(a, R.id.username, "1380000000");
        tap(a, R.id.login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.username, "13800000001");
        tap(a, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.passwd, "wrong");
        tap(a, R.id.login);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppInitUtils.isLoggedIn());

        type(a, R.id.passwd, "123456");
        // A successful login posts these three events, in this order.
        assertEquals(Arrays.asList("2/1024", "2/1027", "2/1028"), Session.events(() -> tap(a, R.id.login)));
        assertTrue(AppInitUtils.isLoggedIn());
        assertEquals("13800000001", ActivityApi.currentUser.mobile);
        // The pending task is started from the caller with request code 101, and the login screen
        // finishes with RESULT_OK.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(WebRedirectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // A fresh login screen prefills the last number that signed in.
        assertEquals("13800000001", ((EditText) open().findViewById(R.id.username)).getText().toString());

        LoginActivity.loginTo(caller, -1, task);
        assertEquals(WebRedirectActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockedAccountIsTold() {
        LoginActivity a = open();
        // Number 13800000002 with the correct password is answered as blocked: a
        // BlockadeAccountCustomDialog opens and no session is kept.
        type(a, R.id.username, "13800000002");
        type(a, R.id.passwd, "123456");
        tap(a, R.id.login);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlockadeAccountCustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppInitUtils.isLoggedIn());
    }

    @Test
    public void blockedAnswerAfterLeavingShowsNoDialog() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        type(c.get(), R.id.username, "13800000002");
        type(c.get(), R.id.passwd, "123456");
        c.get().findViewById(R.id.login).performClick();
        // The activity is destroyed before the server's answer is handled, so the blocked answer
        // arrives with no live screen and must not open a dialog.
        c.pause().stop().destroy();
        TestServer.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BlockadeAccountCustomDialog);
    }

    @Test
    public void signsUpWithTheSmsCode() {
        LoginActivity a = open();
        tap(a, R.id.reg);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.content) instanceof RegFragment);
        // On the sign-up fragment, the left action-bar button returns to the login fragment
        // instead of closing the activity.
        tap(a, R.id.actionbar_left);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
        assertFalse(a.isFinishing());
        tap(a, R.id.reg);
        // Session.newMobile supplies the number, and the SMS code is later read from TestServer
        // under the key sms: plus that number.
        String mobile = Session.newMobile();
        type(a, R.id.phone, mobile);
        tap(a, R.id.send_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(a, R.id.code, TestServer.code("sms:" + mobile));
        type(a, R.id.passwd, "secret");
        tap(a, R.id.submit);
        assertTrue(AppInitUtils.isLoggedIn());
        assertEquals(mobile, HttpApi.user.mobile);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals(mobile, ((EditText) open().findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void resetsThePasswordAndSignsInWithIt() throws Exception {
        Session.signIn();
        String mobile = HttpApi.user.mobile;
        // Signing out after Session.signIn leaves a registered number to reset, with the login
        // screen opening signed out.
        UserManager.logout();
        LoginActivity a = open();
        tap(a, R.id.forget);
        type(a, R.id.phone, mobile);
        tap(a, R.id.send_code);
        // A wrong code is refused with a toast first. The real code then resets the password, and
        // signing in with the new password succeeds.
        type(a, R.id.code, "000000");
        type(a, R.id.passwd, "newpass");
        tap(a, R.id.submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.code, TestServer.code("sms:" + mobile));
        tap(a, R.id.submit);
        assertEquals("密码已重置,请登录", ShadowToast.getTextOfLatestToast());
        type(a, R.id.username, mobile);
        type(a, R.id.passwd, "newpass");
        tap(a, R.id.login);
        assertTrue(AppInitUtils.isLoggedIn());
    }
}
