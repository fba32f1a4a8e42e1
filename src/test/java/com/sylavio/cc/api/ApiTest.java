package com.sylavio.cc.api;

import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.MainActivity;
import com.sylavio.cc.model.ActivityModel;
import com.sylavio.cc.model.Coupon;
import com.sylavio.cc.model.JoinResultBean;
import com.sylavio.cc.net.ApiParams;
import com.sylavio.cc.util.ToastException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Every client form against the stand-in server, and the errors as their callers see them. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Before
    public void setUp() {
        TestServer.start();
        UserManager.logout();
    }

    private static String newMobile() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** Registers a new account through HttpApi (code from the SMS) and leaves it signed in. */
    private static String register() throws Exception {
        String mobile = newMobile();
        HttpApi.sendRegCode(mobile);
        HttpApi.register(mobile, TestServer.code("sms:" + mobile), "secret1");
        return mobile;
    }

    @Test
    public void signUpAndLoginFillOneUserForEveryClient() throws Exception {
        String mobile = register();
        assertEquals(mobile, HttpApi.user.mobile);
        assertSame(HttpApi.user, ActivityApi.currentUser);
        assertSame(HttpApi.user, UserManager.currentUser);
        assertEquals(HttpApi.access_token, ActivityApi.token);

        UserManager.logout();
        assertNull(HttpApi.access_token);
        ActivityApi.login(mobile, "secret1");
        assertEquals(mobile, UserManager.currentUser.phone);
        String token = HttpApi.access_token;
        assertEquals(token, MainActivity._perferences().getString("access_token", null));
        HttpApi.user = ActivityApi.currentUser = UserManager.currentUser = null;
        HttpApi.access_token = ActivityApi.token = null;
        ApiInitializer.prepare();
        assertEquals(mobile, ActivityApi.currentUser.phone);
        assertEquals(token, ActivityApi.token);
        HttpApi.favorite("102");
        ArrayList<ActivityModel> favorites = HttpApi.favoriteList("");
        assertEquals("102", favorites.get(0).activity_id);
    }

    @Test
    public void activityApiJoinsWithCheckCodeAndReportsJoinCodes() throws Exception {
        HttpApi.doLoginByOpen(openUser());
        try {
            ActivityApi.joinActivity("102", null);
            fail();
        } catch (ToastException e) {
            assertEquals(20044, e.getErrorCode());
        }

        register();
        try {
            ActivityApi.getActivityType("101", null);
            fail();
        } catch (ToastException e) {
            assertEquals(20061, e.getErrorCode());
        }
        JSONObject pic = ActivityApi.getObject(null, "my/getCheckCode");
        assertTrue(pic.getString("code_pic").endsWith(".png"));
        JoinResultBean joined = ActivityApi.joinActivity("101", TestServer.code("check:" + HttpApi.user.uid));
        assertEquals("download", joined.type);
        assertTrue(joined.code.startsWith("KFC-"));
        assertEquals(10.0, ActivityApi.shareReward("101"), 0);
    }

    private static com.sylavio.cc.model.ThirdSNS openUser() {
        com.sylavio.cc.model.ThirdSNS sns = new com.sylavio.cc.model.ThirdSNS();
        sns.open_source = "qq";
        sns.open_uid = "qq-open-" + new Random().nextInt(1000000);
        sns.open_name = "Q";
        sns.open_token = "token";
        sns.open_expired = "0";
        sns.gender = "1";
        return sns;
    }

    @Test
    public void apiClientFormsDeliverParsedReplies() {
        final List<Object> got = new ArrayList<Object>();
        ApiClient.request("auth/topSearch", null, new ResponseCallback() {
            @Override
            public void onArrayResponse(JSONArray response) {
                got.add(response.optJSONObject(0).optString("keyword"));
            }
        });
        RequestParams params = new RequestParams();
        params.put("seller_id", "s1");
        ApiClient.request(ApiPath.SELLER_COUPON_LIST, params, new ApiResultHandler<ArrayList<Coupon>>() {
            @Override
            public void onSuccess(ApiResponse response, ArrayList<Coupon> realData) {
                got.add(realData.get(0).imageUrl);
            }
        });
        ApiParams page = new ApiParams();
        page.add("page", "1");
        com.sylavio.cc.net.ApiClient.request(com.sylavio.cc.net.ApiUrls.APP_RECOMMEND, page, new ResponseCallback() {
            @Override
            public void onArrayResponse(JSONArray response) {
                got.add(response.length());
            }
        });
        CustomRequestParams activity = new CustomRequestParams();
        activity.put("activity_id", "102");
        ApiClient.get("activity/viewActivity", activity, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                got.add(response.optString("title"));
            }
        });
        TestServer.settle();
        assertEquals("保温杯", got.get(0));
        assertTrue(((String) got.get(1)).endsWith("pic/c11.png"));
        assertEquals(2, got.get(2));
        assertEquals("淘宝好物半价抢", got.get(3));
    }

    @Test
    public void badSignatureAndErrorCodesReachTheCaller() {
        final List<Object> got = new ArrayList<Object>();
        CustomRequestParams unsigned = new CustomRequestParams();
        unsigned.put("keyword", (String) null);
        ApiClient.request("auth/topSearch", unsigned, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                got.add(response);
            }
        });
        ApiClient.request(ApiPath.USER_UPGRADE, null, new ApiResultHandler<Object>() {
            @Override
            public void onSuccess(ApiResponse response, Object realData) {
                fail();
            }

            @Override
            public void onFailure(Throwable t, ApiResponse errorResponse) {
                got.add(errorResponse.getMessage());
            }
        });
        TestServer.settle();
        assertEquals(null, got.get(0));
        assertEquals("需要用户登录并获得授权", got.get(1));
        try {
            ActivityApi.getObject(unsigned.pairs, "auth/navBar");
            fail();
        } catch (ToastException e) {
            assertEquals(10001, e.getErrorCode());
        }
        try {
            ActivityApi.login("13800000002", "123456");
            fail();
        } catch (ToastException e) {
            assertEquals("用户禁止登录", e.getMessage());
        }
    }

    @Test
    public void loginElsewhereForcesLogout() throws Exception {
        ActivityApi.login("13800000001", "123456");
        String first = HttpApi.access_token;
        ActivityApi.login("13800000001", "123456");
        HttpApi.access_token = first;
        try {
            HttpApi.myProfile();
            fail();
        } catch (ToastException e) {
            assertEquals(10023, e.getErrorCode());
            assertEquals("用户已在其他设备登陆", e.getMessage());
        }
        assertNull(ActivityApi.token);
        assertNull(ActivityApi.currentUser);
        assertNull(UserManager.currentUser);
        assertNull(HttpApi.user);
        assertNull(ConfigValues.getPreferences().getString("access_token", null));
    }
}
