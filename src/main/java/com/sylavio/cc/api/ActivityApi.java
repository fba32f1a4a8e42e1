/*
 * Blocking calls to the server plus fire-and-forget logging. Each call first turns its parameters
 * into Apache name/value pairs with pairs. post then sends them through MyURLConn.doPost and
 * returns the reply's return_data, which getObject and getArray narrow by type. The log methods go
 * through send, which hands the pairs to ApiClient and returns at once. token and currentUser are
 * static and shared by every caller.
 */
package com.sylavio.cc.api;

import android.content.Context;
import android.os.AsyncTask;

import com.sylavio.cc.model.AppLog;
import com.sylavio.cc.model.JoinResultBean;
import com.sylavio.cc.util.ToastException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The newer screens' calls to the server, all through MyURLConn; token and currentUser are the
 * signed-in user (see UserManager). The blocking methods must run off the main thread.
 */
public class ActivityApi {

    public static String token;
    public static UserManager.CurrentUser currentUser;

    /** Sends params (name/value pairs of either http library) to path; returns return_data. */
    public static Object post(List<?> params, String path) throws ToastException {
        // Returns null when the reply has no return_data; the failures MyURLConn reports arrive as
        // ToastException.
        return MyURLConn.doPost(pairs(params), path).opt("return_data");
    }

    public static JSONObject getObject(List<?> params, String path) throws ToastException {
        Object data = post(params, path);
        // A return_data of another type, such as an array, gives null rather than an exception.
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    public static JSONArray getArray(List<?> params, String path) throws ToastException {
        Object data = post(params, path);
        return data instanceof JSONArray ? (JSONArray) data : null;
    }

    public static JoinResultBean joinActivity(String activityId, String checkCode) throws ToastException {
        // getObject can return null here, and that null goes to the JoinResultBean constructor.
        return new JoinResultBean(getObject(pairs(null, "activity_id", activityId, "check_code", checkCode), ApiPath.APPLY_ACTIVITY));
    }

    /** Coins the share earned. */
    public static double shareReward(String activityId) throws ToastException {
        JSONObject json = getObject(pairs(null, "activity_id", activityId), "activity/shareReward");
        // Gives 0 when return_data is not an object or has no numeric coins.
        return json == null ? 0 : json.optDouble("coins", 0);
    }

    public static JSONObject getActivityType(String activityId, String activityType) throws ToastException {
        return getObject(pairs(null, "activity_id", activityId, "activity_type", activityType), "activity/getActivityType");
    }

    public static void login(String user, String password) throws ToastException {
        HttpApi.doLogin(user, password);
    }

    /** Refreshes the signed-in user's profile in the background. */
    public static void preload() {
        // Runs on the thread pool, so it does not wait behind other AsyncTasks on the serial
        // executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    HttpApi.myProfile();
                } catch (ToastException e) {
                    // A failed refresh is only logged; callers are not told.
                    AppLog.i(e.getMessage());
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void reportClick(Context context, List<?> params) {
        send("log/click", pairs(params));
    }

    public static void logEvent(Context context, List<?> params) {
        send("log/event", pairs(params));
    }

    public static void logModuleClick(Context context, String id, String module, String activityId) {
        send("log/module", pairs(null, "id", id, "module", module, "activity_id", activityId));
    }

    public static void logModuleEvent(Context context, String activityId, String module, String extra) {
        send("log/module", pairs(null, "activity_id", activityId, "module", module, "extra", extra));
    }

    /**
     * Copies the pairs into request params and sends them through ApiClient's background task with
     * a plain ResponseCallback; the caller does not wait.
     */
    private static void send(String path, List<NameValuePair> pairs) {
        CustomRequestParams params = new CustomRequestParams();
        params.pairs.addAll(pairs);
        ApiClient.request(path, params, new ResponseCallback());
    }

    /** The pairs as MyURLConn takes them, followed by the non-null key/value arguments. */
    private static List<NameValuePair> pairs(List<?> params, String... keyValues) {
        // Example: pairs(null, "activity_id", "7", "check_code", null) gives one pair,
        // activity_id=7, because null values are dropped.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Object o : params) {
                if (o instanceof NameValuePair) {
                    list.add((NameValuePair) o);
                } else {
                    // Any element that is not an Apache NameValuePair is cast to the cz.msebera
                    // type; any other type throws ClassCastException.
                    cz.msebera.android.httpclient.NameValuePair p = (cz.msebera.android.httpclient.NameValuePair) o;
                    list.add(new BasicNameValuePair(p.getName(), p.getValue()));
                }
            }
        }
        // keyValues alternate key and value, so the array length must be even.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) list.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
        }
        return list;
    }
}
