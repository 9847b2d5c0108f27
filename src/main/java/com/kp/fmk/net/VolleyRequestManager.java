/*
 * Sends GET and POST requests through one shared Volley queue and turns each JSON reply into a
 * ResultData passed to a ResultCallback. Both send paths add the common headers, use a 20 second
 * timeout with no retries, and route replies through parseResponse, which picks success or failure
 * from the flg field. The caller's ResultData instance only supplies the class that Gson
 * deserializes into. initialize must run before any send, because the queue is static and is
 * otherwise null.
 */
package com.kp.fmk.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.util.VortexUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求manager
 * 
 *
 */
public class VolleyRequestManager {

    /**
     * Application context, so the singleton does not keep an Activity alive.
     */
    private Context appContext;
    private static VolleyRequestManager instance;
    private static RequestQueue requestQueue;

    private VolleyRequestManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public synchronized static VolleyRequestManager getInstance(
            Context context) {
        if (null == instance) {
            instance = new VolleyRequestManager(
                    context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates the shared queue and replaces any earlier one; getInstance does not call this.
     */
    public static void initialize(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Callbacks run on Volley's delivery thread, which is the main thread for a queue made by
     * Volley.newRequestQueue.
     */
    public synchronized void sendGet(final ResultCallback callback,
            final ResultData data, String url) {

        StringRequest request = new StringRequest(
                Method.GET, url, new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Raw replies are logged only when the target class name contains this
                        // bean name.
                        if (data.getClass().getCanonicalName()
                                .contains("DealDetailParameterBean")) {
                            Logger.debug("VolleyRequest",
                                    "parseJson dataString  : " + response);
                        }
                        // A result whose is_success is false goes to onFailure with its fail code
                        // and info; for flag 1 this depends on what Gson filled in.
                        ResultData result = parseResponse(
                                response, data);
                        if (result.getIs_success()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(
                                    result.getFailCode(), result.getFailInfo());
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("VolleyRequest", "error : "
                                + error.toString());
                        ResultFactory.createFailure(100, error.toString());
                        // Transport errors such as timeouts or HTTP error statuses report code 100
                        // with the error text.
                        callback.onFailure(100, error.toString());
                    }
                }) {
            // the same user headers as sendPost, so that a GET of the user's own data says whose
            @Override
            public Map<String, String> getHeaders() {
                return VortexUtil
                        .getCommonParams(appContext.getApplicationContext());
            }
        };
        // 20000 ms timeout, 0 retries and backoff multiplier 1, so each request is attempted once.
        request
                .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                        20 * 1000,
                        0, 1));
        requestQueue.add(request);
    }

    /** GET请求，参数拼接在url后 */
    public synchronized void sendGet(final ResultCallback callback,
            final ResultData data, String logTag, String url,
            final Map<String, String> params) {
        // Uri.Builder encodes each key and value, so a path /list with {page: 2} becomes
        // /list?page=2; params must not be null.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        sendGet(callback, data, builder.build().toString());
    }

    public synchronized void sendPost(
            final ResultCallback callback,
            final ResultData data, String logTag,
            String url, final Map<String, String> params) {
        StringRequest request = new StringRequest(
                Method.POST, url, new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (data.getClass().getCanonicalName()
                                .contains("RightsDetailMessageBean")) {
                            Logger.debug("VolleyRequest",
                                    "parseJson dataString  : " + response);
                        }
                        ResultData result = parseResponse(
                                response, data);
                        if (result.getIs_success()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(
                                    result.getFailCode(), result.getFailInfo());
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("VolleyRequest", "error : "
                                + error.toString());
                        ResultFactory.createFailure(100, error.toString());
                        callback.onFailure(100, error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return VortexUtil
                        .getCommonParams(appContext.getApplicationContext());
            }

            // Volley form-encodes these pairs into the POST body.
            @Override
            protected Map<String, String> getParams(){
                return params;
            }
        };
        request
                .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                        20 * 1000,
                        0, 1));
        requestQueue.add(request);
    }

    /**
     * Reads flg and msg before branching, so a reply lacking either key, or not JSON at all, lands
     * in the catch and yields code 253 even when flg is 1.
     */
    private synchronized static ResultData parseResponse(
            String response, ResultData data) {
        ResultData result;

        try {
            JSONObject jsonObject = new JSONObject(response);
            ResponseKeys responseKeys = ResponseKeys.getInstance();
            int flag = jsonObject.getInt(responseKeys
                    .getFlagKey());
            String message = jsonObject.getString(responseKeys
                    .getMessageKey());

            // Flag 440 keeps the whole raw reply as the fail info instead of msg.
            if (440 == flag) {
                result = ResultFactory.createFailure(flag, response);
                return result;
            }
            if (1 == flag) {
                // Flag 1 is deserialized in full into the same class as the data argument.
                result = new Gson().fromJson(response, data.getClass());
                return result;
            }

			Logger.debug("VolleyRequest", "parseJson dataString : " + response);
            // Every other flag, 3 included, becomes a failure with flg as the code and msg as the
            // info; flg 2 with msg "busy" gives code 2 and info "busy".
            if (3 == flag) {
                result = ResultFactory.createFailure(flag, message);
            } else {
                result = ResultFactory.createFailure(flag, message);
            }
            return result;
        }
		catch (Exception e) {
            Logger.debug("VolleyRequest", "parseJson dataString : " + response);
            result = ResultFactory.createFailure(253, null);
            return result;
        }
    }

}
