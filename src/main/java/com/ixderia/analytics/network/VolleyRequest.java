/*
 * Wraps one Volley RequestQueue in a lazily created singleton and sends GET and POST requests
 * whose responses arrive as raw bytes, JSON objects or strings. Static helpers fetch the singleton
 * from a Context and forward to the matching instance method. GET overloads that take a map append
 * the formatted parameters to the URL and reuse the plain GET method. Every request gets the same
 * tag, and each listener forwards to the VolleyCallback only when one was given. This lets
 * stopRequest cancel all pending requests sent through this class at once.
 */
package com.ixderia.analytics.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixderia.sgsdkproject.sgtool.net.ByteArrayRequest;
import com.ixderia.sgsdkproject.sgtool.net.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求类
 */
public class VolleyRequest  {
    /**
     * One shared tag on every request, so stopRequest can cancel them together with a single
     * cancelAll.
     */
    private static final String REQUEST_TAG = "request_tag";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile VolleyRequest mVolleyHttpRequest;

    private RequestQueue mRequestQueue;

    private VolleyRequest(Context context) {
        // Volley.newRequestQueue creates and starts the queue; network work runs on its background
        // threads, and listener callbacks are delivered on the main thread.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    // 获取建立网络连接单例
    public static VolleyRequest getInstance(Context context) {
        // The first unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two racing threads from each creating a queue.
        if (mVolleyHttpRequest == null) {
            synchronized (VolleyRequest.class) {
                if (mVolleyHttpRequest == null) {
                    // Keeps the application context rather than the caller's, so the singleton
                    // does not hold an Activity; contexts passed on later calls are used only to
                    // reach this instance.
                    mVolleyHttpRequest = new VolleyRequest(context.getApplicationContext());
                }
            }
        }
        return mVolleyHttpRequest;
    }

    /**
     * The static helpers create or reuse the singleton from the given context and delegate to the
     * instance method with the same name and parameters, adding no behaviour of their own.
     */
    public static void sendGetByteArrayRequest(Context context, String url, VolleyCallback<byte[]> volleyCallback) {
        getInstance(context).sendGetByteArrayRequest(url, volleyCallback);
    }

    public static void sendGetByteArrayRequest(Context context, String url, Map<String, String> params, VolleyCallback<byte[]> volleyCallback) {
        getInstance(context).sendGetByteArrayRequest(url, params, volleyCallback);
    }

    public static void sendGetJsonObjectRequest(Context context, String url, VolleyCallback<JSONObject> volleyCallback) {
        getInstance(context).sendGetJsonObjectRequest(url, volleyCallback);
    }

    public static void sendGetJsonObjectRequest(Context context, String url, Map<String, String> params, VolleyCallback<JSONObject> volleyCallback) {
        getInstance(context).sendGetJsonObjectRequest(url, params, volleyCallback);
    }

    public static void sendGetStringRequest(Context context, String url, VolleyCallback<String> volleyCallback) {
        getInstance(context).sendGetStringRequest(url, volleyCallback);
    }

    public static void sendGetStringRequest(Context context, String url, Map<String, String> params, VolleyCallback<String> volleyCallback) {
        getInstance(context).sendGetStringRequest(url, params, volleyCallback);
    }

    public static void sendPostByteArrayRequest(Context context, String url, Map<String, String> params, VolleyCallback<byte[]> volleyCallback) {
        getInstance(context).sendPostByteArrayRequest(url, params, volleyCallback);
    }

    public static void sendPostJsonObjectRequest(Context context, String url, String paramsRequest, VolleyCallback<JSONObject> volleyCallback) {
        getInstance(context).sendPostJsonObjectRequest(url, paramsRequest, volleyCallback);
    }

    public static void sendPostJsonObjectRequest(Context context, String url, JSONObject paramsRequest, VolleyCallback<JSONObject> volleyCallback) {
        getInstance(context).sendPostJsonObjectRequest(url, paramsRequest, volleyCallback);
    }

    public static void sendPostStringRequest(Context context, String url, String paramsRequest, VolleyCallback<String> volleyCallback) {
        getInstance(context).sendPostStringRequest(url, paramsRequest, volleyCallback);
    }

    public static void sendPostStringRequest(Context context, String url, Map<String, String> params, VolleyCallback<String> volleyCallback) {
        getInstance(context).sendPostStringRequest(url, params, volleyCallback);
    }

    /**
     * Goes through getInstance, so calling it before any request also creates the queue.
     */
    public static void stopRequest(Context context){
        getInstance(context).stopRequest();
    }


    public void sendGetByteArrayRequest(String url, final VolleyCallback<byte[]> volleyCallback) {
        // ByteArrayRequest comes from the project's net package; its listener receives the
        // response body as a byte array.
        ByteArrayRequest request = new ByteArrayRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                // A null callback is allowed: the request still runs and its result is dropped.
                if (volleyCallback != null) {
                    volleyCallback.onResponse(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (volleyCallback != null) {
                    volleyCallback.onErrorResponse(error);
                }
            }
        });

        // Tagging lets stopRequest cancel this request while it is waiting or running.
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    public void sendGetByteArrayRequest(String url, Map<String, String> params, final VolleyCallback<byte[]> volleyCallback) {
        String paramsStr = "";
        // With null or empty params the URL is used unchanged; otherwise, if HttpUtils.format
        // returns S, the final URL is url + "?" + S.
        if (params != null && !params.isEmpty()) {
            paramsStr = HttpUtils.format(params);
        }
        StringBuilder sb = new StringBuilder(url);
        // Also covers format returning null or an empty string, in which case no "?" is appended.
        if (paramsStr != null && paramsStr.length() > 0) {
            sb.append("?");
            sb.append(paramsStr);
        }

        sendGetByteArrayRequest(sb.toString(), volleyCallback);
    }


    public void sendGetJsonObjectRequest(String url, final VolleyCallback<JSONObject> volleyCallback) {
        // With no request body the GET response is parsed into a JSONObject; a body that fails to
        // parse reaches onErrorResponse as a Volley error instead of onResponse.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {
                if (volleyCallback != null) {
                    volleyCallback.onResponse(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (volleyCallback != null) {
                    volleyCallback.onErrorResponse(error);
                }
            }
        });

        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    public void sendGetJsonObjectRequest(String url, Map<String, String> params, final VolleyCallback<JSONObject> volleyCallback) {
        String paramsStr = "";
        // Same query-string building as the byte-array GET overload, then delegates to the plain
        // JSON GET.
        if (params != null && !params.isEmpty()) {
            paramsStr = HttpUtils.format(params);
        }
        StringBuilder sb = new StringBuilder(url);
        if (paramsStr != null && paramsStr.length() > 0) {
            sb.append("?");
            sb.append(paramsStr);
        }

        sendGetJsonObjectRequest(sb.toString(), volleyCallback);
    }


    public void sendGetStringRequest(String url, final VolleyCallback<String> volleyCallback) {
        // StringRequest decodes the response body into a String using the charset named in the
        // response headers.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String data) {
                if (volleyCallback != null) {
                    volleyCallback.onResponse(data);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (volleyCallback != null) {
                    volleyCallback.onErrorResponse(error);
                }
            }
        });


        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    public void sendGetStringRequest(String url, Map<String, String> params, final VolleyCallback<String> volleyCallback) {
        String paramsStr = "";
        // Same query-string building as the other map-taking GET overloads, then delegates to the
        // plain string GET.
        if (params != null && !params.isEmpty()) {
            paramsStr = HttpUtils.format(params);
        }
        StringBuilder sb = new StringBuilder(url);
        if (paramsStr != null && paramsStr.length() > 0) {
            sb.append("?");
            sb.append(paramsStr);
        }

        sendGetStringRequest(sb.toString(), volleyCallback);
    }



    public void sendPostByteArrayRequest(String url, final Map<String, String> params, final VolleyCallback<byte[]> volleyCallback) {
        // POST whose fields come from the params map rather than from the URL.
        ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                if (volleyCallback != null) {
                    volleyCallback.onResponse(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (volleyCallback != null) {
                    volleyCallback.onErrorResponse(error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the caller's map as-is from getParams, the hook Volley's Request uses to
                // build a form-encoded POST body.
                return params;
            }

        };

        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }


    public void sendPostJsonObjectRequest(String url, String paramsRequest, final VolleyCallback<JSONObject> volleyCallback) {
        // The string is sent unchanged as the body, with JsonObjectRequest's JSON content type;
        // the response is parsed into a JSONObject.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, paramsRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject data) {

                if (volleyCallback != null) {
                    volleyCallback.onResponse(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (volleyCallback != null) {
                    volleyCallback.onErrorResponse(error);
                }
            }
        });

        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    public void sendPostJsonObjectRequest(String url, JSONObject paramsRequest, final VolleyCallback<JSONObject> volleyCallback) {
        // Serializes the JSONObject to text and reuses the String overload; a null object sends a
        // request with no body.
        sendPostJsonObjectRequest(url, paramsRequest==null?null:paramsRequest.toString(), volleyCallback);
    }


    public void sendPostStringRequest(String url, final String requestBody, final VolleyCallback<String> volleyCallback) {
        // POST with a raw string body; StringRequest does not override the content type, so
        // Volley's default form content type is declared.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String data) {
                if (volleyCallback != null) {
                    volleyCallback.onResponse(data);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (volleyCallback != null) {
                    volleyCallback.onErrorResponse(error);
                }
            }
        }) {
            @Override
                public byte[] getBody() {
                    try {
                        // The body is the UTF-8 bytes of the string; a null string sends no body.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        // UTF-8 is a charset every Java platform must support, so this branch only
                        // logs and falls back to no body if that ever fails.
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

        };
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    public void sendPostStringRequest(String url, final Map<String, String> requestBody, final VolleyCallback<String> volleyCallback) {
        // Map overload: the body is built from the map rather than from a raw string.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String data) {
                if (volleyCallback != null) {
                    volleyCallback.onResponse(data);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (volleyCallback != null) {
                    volleyCallback.onErrorResponse(error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returned from getParams, so Volley's default getBody form-encodes these pairs
                // into the POST body.
                return requestBody;
            }

        };
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }


    public void stopRequest() {

        if (mRequestQueue != null) {
            // Cancels every queued or in-flight request carrying REQUEST_TAG; cancelled requests
            // deliver neither a response nor an error to their listeners, so callbacks for them
            // never fire.
            mRequestQueue.cancelAll(REQUEST_TAG);
        }
    }


}
