/*
 * Checks HttpApi, ActivityApi and UserManager against TestServer. One sign-in must fill the same
 * user object and token in every client, and ApiInitializer.prepare must restore them from
 * preferences after they are cleared in memory. Server errors must reach callers either as a null
 * response to a callback or as a ToastException carrying the server's code. A sign-in on a second
 * device must clear all sign-in state.
 */
package com.sylavio.cc.api;

import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.MainActivity;
import com.sylavio.cc.util.ToastException;
import com.sylavio.cc.activity.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** The API clients against the stand-in server: one user for every client, and the errors as their callers see them. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Before
    public void setUp() {
        // There is no sign-out after each test, so each test sets or clears its own sign-in.
        TestServer.start();
    }

    @Test
    public void signUpAndLoginFillOneUserForEveryClient() throws Exception {
        String mobile = Session.signIn();
        assertEquals(mobile, HttpApi.user.mobile);
        assertSame(HttpApi.user, ActivityApi.currentUser);
        assertSame(HttpApi.user, UserManager.currentUser);
        assertEquals(HttpApi.access_token, ActivityApi.token);

        UserManager.logout();
        assertNull(HttpApi.access_token);
        ActivityApi.login(mobile, "123456");
        assertEquals(mobile, UserManager.currentUser.phone);
        String token = HttpApi.access_token;
        // The token is also written to preferences, which is what prepare reads below.
        assertEquals(token, MainActivity._perferences().getString("access_token", null));
        // Clears only the in-memory state and leaves the stored token, so prepare has something to
        // rebuild from.
        HttpApi.user = ActivityApi.currentUser = UserManager.currentUser = null;
        HttpApi.access_token = ActivityApi.token = null;
        ApiInitializer.prepare();
        // prepare must restore the user as well as the token.
        assertEquals(mobile, ActivityApi.currentUser.phone);
        assertEquals(token, ActivityApi.token);
    }

    @Test
    public void badSignatureReachesTheCaller() {
        final List<Object> got = new ArrayList<Object>();
        CustomRequestParams unsigned = new CustomRequestParams();
        // These params, sent as they are, fail the server's signature check, which has code 10001.
        unsigned.put("keyword", (String) null);
        ApiClient.request("auth/topSearch", unsigned, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                got.add(response);
            }
        });
        TestServer.settle();
        // The callback path reports the error as a null response rather than an exception.
        assertEquals(null, got.get(0));
        try {
            // The same params through getObject throw instead, carrying the server's code.
            ActivityApi.getObject(unsigned.pairs, "auth/navBar");
            fail();
        } catch (ToastException e) {
            assertEquals(10001, e.getErrorCode());
        }
    }

    @Test
    public void loginElsewhereForcesLogout() throws Exception {
        ActivityApi.login("13800000001", "123456");
        String first = HttpApi.access_token;
        ActivityApi.login("13800000001", "123456");
        // The second login voids the first token, and putting the first token back makes this
        // client act as the other device.
        HttpApi.access_token = first;
        try {
            HttpApi.myProfile();
            fail();
        } catch (ToastException e) {
            assertEquals(10023, e.getErrorCode());
            assertEquals("用户已在其他设备登陆", e.getMessage());
        }
        // The forced logout clears the token and user in every client and in preferences.
        assertNull(ActivityApi.token);
        assertNull(ActivityApi.currentUser);
        assertNull(UserManager.currentUser);
        assertNull(HttpApi.user);
        assertNull(ConfigValues.getPreferences().getString("access_token", null));
    }
}
