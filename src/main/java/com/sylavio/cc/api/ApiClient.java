/*
 * Runs server requests off the main thread through MyURLConn and delivers the results on the main
 * thread. Each request builds a Task, which copies the params' pairs, posts them in doInBackground
 * and passes the reply or the ToastException to done in onPostExecute. The ResponseCallback
 * overload dispatches return_data by its JSON type. The ApiResultHandler overload reports errors
 * to onFailure and converts return_data to the handler's type argument first.
 */
package com.sylavio.cc.api;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.sylavio.cc.model.ToastException;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a MyURLConn request in the background and hands the reply to the callback on the main thread.
 */
public class ApiClient {

    public static void request(String path, CustomRequestParams params, final ResponseCallback callback) {
        new Task(path, params) {
            @Override
            void done(JSONObject reply, ToastException error) {
                // A failed request leaves reply null. data is then null, and only onResponse(null)
                // is called; the error itself is not passed on.
                Object data = reply == null ? null : reply.opt("return_data");
                if (data instanceof JSONObject) {
                    callback.onSuccess((JSONObject) data);
                    callback.onObjectResponse((JSONObject) data);
                } else if (data instanceof JSONArray) {
                    callback.onArrayResponse((JSONArray) data);
                }
                // Called after every request, with the object form of return_data or null.
                callback.onResponse(data instanceof JSONObject ? (JSONObject) data : null);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void get(String path, CustomRequestParams params, ResponseCallback callback) {
        request(path, params, callback);
    }

    public static <T> void request(String path, RequestParams params, final ApiResultHandler<T> handler) {
        new Task(path, params) {
            @Override
            void done(JSONObject reply, ToastException error) {
                if (error != null) {
                    // The ApiResponse carries the exception's message, so errorResponse is never
                    // null.
                    handler.onFailure(error, new ApiResponse(error.getMessage()));
                    return;
                }
                // A missing return_msg gives a null message.
                ApiResponse response = new ApiResponse(reply.optString("return_msg", null));
                T data;
                try {
                    // A conversion failure, such as fastjson rejecting the data, goes to onFailure
                    // with the server's message instead of onSuccess.
                    data = convert(reply.opt("return_data"), handler);
                } catch (RuntimeException e) {
                    handler.onFailure(e, response);
                    return;
                }
                handler.onSuccess(response, data);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** return_data as the handler's T: org.json values as they are, other types through fastjson. */
    @SuppressWarnings("unchecked")
    private static <T> T convert(Object data, ApiResultHandler<T> handler) {
        if (data == null || data == JSONObject.NULL) return null;
        Type type = Object.class;
        // Walks up from the handler's own class to the subclass that names ApiResultHandler<T>.
        // Example: new ApiResultHandler<List<Goods>>() {} yields List<Goods>. If no type argument
        // is found, type stays Object.
        for (Class<?> c = handler.getClass(); c != ApiResultHandler.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ApiResultHandler.class) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
                break;
            }
        }
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        // Data already of the wanted class is returned as it is, e.g. a JSONObject for
        // ApiResultHandler<JSONObject>. A type variable, whose raw form is not a Class, is also
        // returned uncast.
        if (!(raw instanceof Class) || ((Class<?>) raw).isInstance(data)) return (T) data;
        // Otherwise the JSON text is parsed by fastjson. Example: a JSONArray for List<Goods> is
        // parsed into a list of Goods.
        return (T) JSON.parseObject(data.toString(), type);
    }

    private abstract static class Task extends AsyncTask<Void, Void, Void> {

        private final String path;
        private final List<NameValuePair> pairs;
        private JSONObject reply;
        private ToastException error;

        Task(String path, CustomRequestParams params) {
            this.path = path;
            // Copied at construction, so changes to params after the call do not reach the
            // request; null params send no pairs.
            this.pairs = params == null ? new ArrayList<NameValuePair>() : new ArrayList<NameValuePair>(params.pairs);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                reply = MyURLConn.doPost(pairs, path);
            } catch (ToastException e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, so every callback runs there.
            done(reply, error);
        }

        abstract void done(JSONObject reply, ToastException error);
    }
}
