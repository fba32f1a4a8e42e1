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
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.fragment.LoginFragment;
import com.sylavio.cc.fragment.RegFragment;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.view.BlockadeAccountCustomDialog;

import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Signing in, up and a new password through LoginActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        UserManager.logout();
    }

    private static LoginActivity open(Intent intent) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TestServer.settle();
        return a;
    }

    private static LoginActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        TestServer.settle();
    }

    private static String newMobile() {
        return "136" + (10000000 + System.nanoTime() % 90000000);
    }

    @Test
    public void signsInAndThenStartsTheTaskForTheCaller() {
        Activity caller = Robolectric.setupActivity(CardActivity.class);
        Intent task = new Intent(caller, WebRedirectActivity.class);
        LoginActivity.loginTo(caller, 101, task);
        Intent login = shadowOf(caller).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity a = open(login);
        tap(a, R.id.login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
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
        final List<Integer> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void on(BusEvent e) {
                events.add(e.getCode());
            }
        };
        EventBus.getInstance().register(subscriber);
        tap(a, R.id.login);
        EventBus.getInstance().unregister(subscriber);
        assertEquals(Arrays.asList(1024, 1027, 1028), events);
        assertTrue(AppInitUtils.isLoggedIn());
        assertEquals("13800000001", ActivityApi.currentUser.mobile);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(WebRedirectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals("13800000001", ((EditText) open().findViewById(R.id.username)).getText().toString());

        LoginActivity.loginTo(caller, -1, task);
        assertEquals(WebRedirectActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blockedAccountIsTold() {
        LoginActivity a = open();
        type(a, R.id.username, "13800000002");
        type(a, R.id.passwd, "123456");
        tap(a, R.id.login);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlockadeAccountCustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppInitUtils.isLoggedIn());
    }

    @Test
    public void signsUpWithTheSmsCode() {
        LoginActivity a = open();
        tap(a, R.id.reg);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.content) instanceof RegFragment);
        tap(a, R.id.actionbar_left);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
        assertFalse(a.isFinishing());
        tap(a, R.id.reg);
        String mobile = newMobile();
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
        UserManager.logout();
        LoginActivity a = open();
        tap(a, R.id.forget);
        type(a, R.id.phone, mobile);
        tap(a, R.id.send_code);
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
