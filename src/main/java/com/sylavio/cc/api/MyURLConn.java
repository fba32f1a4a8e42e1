/*
 * Sends requests to a JSON web API and turns replies or failures into ToastException messages.
 * doPostForMyJsonObject and doPostForMyJsonArray call the list-taking doPost. That method checks
 * connectivity with isNetworkAvailable, appends the key, nonce, timestamp, token, version, device
 * and channel fields, and signs the list with generateSignature. It then posts the list
 * form-encoded and checks return_code in the JSON reply. The string-taking doPost fetches a full
 * URL and returns the raw body, adding no fields and no signature.
 */
package com.sylavio.cc.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.activity.MainActivity;
import com.sylavio.cc.model.AppLog;
import com.sylavio.cc.model.MyJsonArray;
import com.sylavio.cc.model.MyJsonObject;
import com.sylavio.cc.model.ToastException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyURLConn {

    /**
     * Default base for the list-taking doPost; a system property named api.base, read on each
     * call, takes its place when set.
     */
    private static final String basicUrl = "https://api.allfree.cc/api/";

    // 网络连接超时时间，单位毫秒
    private static final int DEFAULT_SOCKET_TIMEOUT = 9000;

    /**
     * Returns true as soon as any network reported by the connectivity service is in the CONNECTED
     * state; a missing service or network array gives false.
     */
    public static boolean isNetworkAvailable() {

        ConnectivityManager connectMgr = (ConnectivityManager) MyApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr != null) {
            NetworkInfo[] info = connectMgr.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * opt yields the return_data value or null when absent, so this returns null both for a
     * missing field and for one holding an array or a plain value.
     */
    public static MyJsonObject doPostForMyJsonObject(List<NameValuePair> params, String api) throws ToastException {

        Object returnData = doPost(params, api).opt("return_data");
        if (returnData instanceof JSONObject)
            return new MyJsonObject((JSONObject) returnData);

        return null;
    }

    /**
     * Mirror of the object variant: only a JSONArray under return_data is wrapped, anything else
     * gives null.
     */
    public static MyJsonArray doPostForMyJsonArray(List<NameValuePair> params, String api) throws ToastException {

        Object returnData = doPost(params, api).opt("return_data");
        if (returnData instanceof JSONArray)
            return new MyJsonArray((JSONArray) returnData);

        return null;
    }

    /**
     * 发送post请求，返回整个回复（return_code、return_msg、return_data）<br/>
     * 此方法，会自动增加app_key等参数
     */
    static JSONObject doPost(List<NameValuePair> hparams,  String api) throws ToastException {

        // Checked before any field is added, so an offline call leaves the caller's list
        // unchanged.
        if (!MyURLConn.isNetworkAvailable()) {
            throw new ToastException("请打开网络连接");
        }

        String responseResult = "";

        // 自动增加app_key参数
        hparams.add( new BasicNameValuePair("app_key", "YOUR_APP_KEY"));

        String nonce = UUID.randomUUID().toString();
        hparams.add( new BasicNameValuePair("auth_nonce", nonce));
        hparams.add( new BasicNameValuePair("auth_timestamp", (System.currentTimeMillis() / 1000) + ""));
        if (HttpApi.access_token != null)
            hparams.add( new BasicNameValuePair("access_token", HttpApi.access_token));
        hparams.add( new BasicNameValuePair("app_version", ConfigValues._versionName()));
        hparams.add( new BasicNameValuePair("device_type", "3"));
        if (ConfigValues._channel() != null)
            hparams.add( new BasicNameValuePair("channel_code", ConfigValues._channel()));
        hparams.add( new BasicNameValuePair("device_serial", ConfigValues._deviceid()));
        // Added last so that the signature covers every field appended above, including the nonce
        // and the seconds-based timestamp.
        hparams.add( new BasicNameValuePair("auth_signature", generateSignature(hparams)));

        HttpURLConnection conn = null;
        DataOutputStream out = null;

        InputStream inputStream = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {
            // post方式
            URL httpurl = new URL(System.getProperty("api.base", basicUrl) + api);
            conn = (HttpURLConnection) httpurl.openConnection();
            conn.setConnectTimeout(DEFAULT_SOCKET_TIMEOUT);
            conn.setReadTimeout(DEFAULT_SOCKET_TIMEOUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();

            out = new DataOutputStream(conn.getOutputStream());

            StringBuilder param = new StringBuilder();
            for (int i = 0; i < hparams.size(); i++) {

                // Fields with a null value are left out of the body, such as a null version or
                // device serial.
                if (hparams.get(i).getValue() != null) {

                    // 参数一定要URLEncoder.encode()转码一下，否则get、post就报非法字符异常
                    param.append(URLEncoder.encode(hparams.get(i).getName(), "UTF-8") + "=" + URLEncoder.encode(hparams.get(i).getValue(), "UTF-8") + "&");
                }
            }

            // Strips the trailing separator, so "a=1&b=2&" becomes "a=1&b=2"; an empty list leaves
            // an empty body.
            if (param.length() > 0)
                param.deleteCharAt(param.length() - 1); // 去掉参数串中最后的&
            AppLog.i(System.getProperty("api.base", basicUrl) + api);
            // writeBytes keeps only the low byte of each char, which is enough here because
            // URLEncoder output is pure ASCII.
            out.writeBytes(param.toString());

            out.flush();
            out.close();

            int responsecode = conn.getResponseCode();

            if (responsecode == HttpURLConnection.HTTP_OK) {

                inputStream = conn.getInputStream();
                in = new InputStreamReader(inputStream);
                reader = new BufferedReader(in);

                String line = null;
                // Lines are joined without their line breaks, which does not matter for JSON but
                // changes any multi-line text value.
                while ((line = reader.readLine()) != null) {
                    responseResult += line;
                }
            } else
                throw new ToastException("HTTP错误码：" + responsecode);

        } catch (ToastException e) {
            // Rethrown as is so the HTTP status message raised above is not replaced by the
            // generic error in the last catch.
            throw e;

        } catch (SocketTimeoutException ex) {
            throw new ToastException("HTTP请求超时");

        } catch (Exception ex) {

            ex.printStackTrace();

            throw new ToastException("HTTP请求错误");

        } finally {

            // Each close sits in its own try so that one failing close does not skip the rest; the
            // connection is disconnected last.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {

            // 空字符中，不存在"{"
            if (responseResult != null && responseResult.contains("{") && !responseResult.startsWith("{")) {

                // 使返回值从"{"开始，即去掉前面的空字符串
                responseResult = responseResult.substring(responseResult.indexOf("{"));
            }

            AppLog.i(responseResult);

            MyJsonObject returncontent = new MyJsonObject(responseResult);

            // A reply without return_code is read with 0 as the fallback, which is not 200 and so
            // ends in a ToastException carrying return_msg.
            int return_code = returncontent.getInt("return_code", 0);
            String return_msg = returncontent.getString("return_msg", "未知错误");

            // These three codes clear the stored user and access_token entries and call
            // UserManager.logout() before the switch replaces the server message with a local one.
            if (10022 == return_code || 10023 == return_code || 20023 == return_code) {

                MainActivity._perferences().edit().remove("user").commit();
                MainActivity._perferences().edit().remove("access_token").commit();
                UserManager.logout();

                switch (return_code) {

                    case 10022:
                        return_msg = "需要用户登录并获得授权";
                        break;
                    case 10023:
                        return_msg = "用户已在其他设备登陆";
                        break;
                    case 20023:
                        return_msg = "设备已被封禁";
                        break;
                }
            }

            // Only code 200 returns; the full object is handed back so callers can read
            // return_data themselves.
            if (return_code != 200)
                throw new ToastException(return_code, return_msg);

            return returncontent.jsonObject;

        } catch (JSONException e) {
            // A JSONException raised anywhere in this block is reported with one fixed
            // format-error message.
            throw new ToastException("返回值格式错误");
        }
    }

    /**
     * 生成签名<br/>
     * 把所有字段按key升序排列，拼接为key=value串，经HmacSHA1计算后以十六进制串作为auth_signature。
     */
    public static String generateSignature(List<NameValuePair> params) {
        // A map keeps one value per name, so a name given twice is signed with its last value
        // only.
        HashMap<String, String> signatureparam = new HashMap<String, String>();
        for (NameValuePair param : params) {
            signatureparam.put(param.getName(), param.getValue());
        }
        Object[] key = signatureparam.keySet().toArray();
        // The keys are Strings, so Arrays.sort orders them by natural String order, putting
        // "app_key" before "auth_nonce".
        Arrays.sort(key);

        String basicString = "";

        // Pairs are joined with no separator between them, so keys a and b with values 1 and 2
        // give "a=1b=2".
        for (int i = 0; i < key.length; i++) {

            basicString += key[i];
            basicString += "=";
            basicString += signatureparam.get(key[i]);
        }

        // getBytes here and below uses the platform default charset.
        SecretKey sk = new SecretKeySpec("YOUR_APP_SECRET".getBytes(), "HmacSHA1");
        StringBuffer sb = new StringBuffer();
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(sk);
            byte[] result = mac.doFinal(basicString.getBytes());
            // Each byte becomes two lowercase hex digits: -5 masks to 251 and gives "fb", while 10
            // gives "a" and is padded to "0a". A 20-byte HmacSHA1 result gives 40 characters.
            for (int i = 0; i < result.length; i++) {
                String s = Integer.toHexString(0xFF & result[i]);
                if (s.length() == 1) {
                    sb.append('0');
                }
                sb.append(s);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // If Mac setup throws, the exception is only printed and the buffer is still empty, so an
        // empty string is returned.
        return sb.toString();
    }

    /**
     * 发送post请求，返回HTTP内容字符串<br/>
     * 此方法，不会自动增加app_key参数
     */
    public static String doPost(String urlstring) throws ToastException {

        // Unlike the list-taking doPost, this takes a complete URL and adds no fields and no
        // signature.
        if (!MyURLConn.isNetworkAvailable()) {
            throw new ToastException("请打开网络连接");
        }

        String responseResult = "";

        URL url = null;
        HttpURLConnection conn = null;

        DataOutputStream out = null;

        InputStream inputStream = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        try {

            url = new URL(urlstring);
            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(DEFAULT_SOCKET_TIMEOUT);
            conn.setReadTimeout(DEFAULT_SOCKET_TIMEOUT);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // The request method is GET and nothing is written to the output stream, so out stays
            // null and the setDoOutput and Content-Type settings send no body.
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();

            int responsecode = conn.getResponseCode();

            if (responsecode == HttpURLConnection.HTTP_OK) {

                inputStream = conn.getInputStream();
                in = new InputStreamReader(inputStream);
                reader = new BufferedReader(in);

                String line = null;
                while ((line = reader.readLine()) != null) {
                    responseResult += line;
                }
            } else
                throw new ToastException("HTTP错误码：" + responsecode);

        } catch (ToastException e) {
            throw e;

        } catch (SocketTimeoutException ex) {
            throw new ToastException("HTTP请求超时");

        } catch (Exception ex) {

            // Unlike the list-taking doPost, this branch prints no stack trace before turning the
            // error into a generic message.
            throw new ToastException("HTTP请求错误");

        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        AppLog.i(responseResult);

        // The body is returned as text with no JSON parsing or return_code check; an empty 200
        // response gives an empty string.
        return responseResult;
    }
}
