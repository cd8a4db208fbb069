/*
 * Wraps one Volley RequestQueue behind a lazily created, process-wide instance and offers GET and
 * POST senders for byte array, JSON object, string and byte stream responses. Each static method
 * takes a Context only to reach that instance, then delegates to the instance method of the same
 * name. Every instance sender builds a Volley request and forwards its success and error callbacks
 * to the caller's listener. Each request gets a 30 second timeout with no retries and one shared
 * tag before it is added to the queue. Because every request shares that tag, stopRequest cancels
 * all pending requests sent through this class at once.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

public class VolleyRequest {

	/**
	 * Every request this class sends carries this one tag, so cancelAll on it in stopRequest
	 * reaches all of them rather than a chosen subset.
	 */
	private static final String REQUEST_TAG = "request_tag";
	/**
	 * This is the per-attempt timeout in milliseconds given to each DefaultRetryPolicy. With zero
	 * retries, a request that times out gets its error callback after that single attempt.
	 */
	public static final int TIMEOUT_MS = 30000;

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile VolleyRequest mVolleyHttpRequest;

	/**
	 * Created once in the constructor and never replaced; every sender adds to it and stopRequest
	 * cancels from it.
	 */
	private RequestQueue mRequestQueue;

	/**
	 * Volley.newRequestQueue also starts the queue's dispatcher threads, so requests can be added
	 * right after construction.
	 */
	private VolleyRequest(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * Only the first caller's context decides which application context backs the queue, and later
	 * contexts are ignored. The application context is stored instead of the passed one so the
	 * long-lived queue does not hold an Activity.
	 */
	public static VolleyRequest getInstance(Context context) {
		if (mVolleyHttpRequest == null) {
			synchronized (VolleyRequest.class) {
				// Checked again under the lock because another thread may have created the
				// instance between the unsynchronized check and taking the lock.
				if (mVolleyHttpRequest == null)
					mVolleyHttpRequest = new VolleyRequest(context.getApplicationContext());
			}
		}

		return mVolleyHttpRequest;
	}

	/**
	 * The static overloads below add only the instance lookup, so each behaves exactly like the
	 * instance method it calls.
	 */
	public static void sendGetByteArrayRequest(
			Context context, String url, IByteArrayHttpListener byteArrayListener) {
		VolleyRequest.getInstance(context).sendGetByteArrayRequest(url, byteArrayListener);
	}

	public static void sendGetByteArrayRequest(Context context, String url,
											   Map<String, String> parameterMap, IByteArrayHttpListener byteArrayListener) {
		VolleyRequest.getInstance(context).sendGetByteArrayRequest(url, parameterMap, byteArrayListener);
	}

	public static void sendGetJsonObjectRequest(Context context, String url,
												IJsonObjectHttpListener jsonObjectListener) {
		VolleyRequest.getInstance(context).sendGetJsonObjectRequest(url, jsonObjectListener);
	}

	public static void sendGetJsonObjectRequest(Context context, String url, Map<String, String> parameterMap,
												IJsonObjectHttpListener jsonObjectListener) {
		VolleyRequest.getInstance(context).sendGetJsonObjectRequest(url, parameterMap, jsonObjectListener);
	}

	public static void sendGetJsonRequestWithHeaders(Context context, String url, Map<String, String> headers,
													 IJsonObjectHttpListener jsonObjectListener) {
		VolleyRequest.getInstance(context).sendGetJsonRequestWithHeaders(url, headers, jsonObjectListener);
	}

	public static void sendGetStringRequest(Context context, String url,
											IStringHttpListener stringListener) {
		VolleyRequest.getInstance(context).sendGetStringRequest(url, stringListener);
	}

	public static void sendGetStringRequest(Context context, String url, Map<String, String> parameterMap,
											IStringHttpListener stringListener) {
		VolleyRequest.getInstance(context).sendGetStringRequest(url, parameterMap, stringListener);
	}

	public static void sendPostByteArrayRequest(Context context, String url, Map<String, String> parameterMap,
												IByteArrayHttpListener byteArrayListener) {
		VolleyRequest.getInstance(context).sendPostByteArrayRequest(url, parameterMap, byteArrayListener);
	}

	public static void sendPostByteStreamRequest(Context context, String url, String body,
												 IStringHttpListener stringListener) {
		VolleyRequest.getInstance(context).sendPostByteStreamRequest(url, body, stringListener);
	}

	public static void sendPostJsonObjectRequest(Context context, String url, Map<String, String> parameterMap,
												 IJsonObjectHttpListener jsonObjectListener) {
		VolleyRequest.getInstance(context).sendPostJsonObjectRequest(url, parameterMap, jsonObjectListener);
	}

	public static void sendPostStringRequest(Context context, String url, Map<String, String> parameterMap,
											 IStringHttpListener stringListener) {
		VolleyRequest.getInstance(context).sendPostStringRequest(url, parameterMap, stringListener);
	}

	public static void stopRequest(Context context) {
		VolleyRequest.getInstance(context).stopRequest();
	}

	/**
	 * A null listener makes both callbacks do nothing, so callers can send a request whose result
	 * they ignore. Volley delivers both callbacks on the main thread.
	 */
	public void sendGetByteArrayRequest(String url, final IByteArrayHttpListener byteArrayListener) {
		ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.GET, url,
				new Listener<byte[]>() {

					@Override
					public void onResponse(byte[] response) {
						if (byteArrayListener != null) {
							byteArrayListener.onResponse(response);
						}
					}
				}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (byteArrayListener != null) {
					byteArrayListener.onErrorResponse(error);
				}
			}
		});

		// With zero retries the backoff multiplier never takes effect; it is passed only to fill
		// the constructor.
		byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		byteArrayRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(byteArrayRequest);
	}

	public void sendGetByteArrayRequest(String url, Map<String, String> parameterMap,
										final IByteArrayHttpListener byteArrayListener) {
		String parameterCode = "";
		if (parameterMap != null && !parameterMap.isEmpty()) {
			parameterCode = HttpUtils.format(parameterMap);
		}

		StringBuilder getUrl = new StringBuilder(url);
		// The null check also covers HttpUtils.format returning null, in which case no "?" is
		// appended.
		if (parameterCode != null && parameterCode.length() > 0) {
			getUrl.append("?");
			getUrl.append(parameterCode);
		}

		sendGetByteArrayRequest(getUrl.toString(), byteArrayListener);
	}

	public void sendGetJsonObjectRequest(String url,
										 final IJsonObjectHttpListener jsonObjectListener) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				url, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (jsonObjectListener != null) {
					jsonObjectListener.onResponse(response);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (jsonObjectListener != null) {
					jsonObjectListener.onErrorResponse(error);
				}
			}
		});

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		jsonObjectRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(jsonObjectRequest);
	}

	/**
	 * Builds the URL the same way as the byte array GET overload, then hands it to the
	 * single-argument JSON sender.
	 */
	public void sendGetJsonObjectRequest(String url,
										 Map<String, String> parameterMap,
										 final IJsonObjectHttpListener jsonObjectListener) {
		String parameterCode = "";
		if (parameterMap != null && !parameterMap.isEmpty()) {
			parameterCode = HttpUtils.format(parameterMap);
		}

		StringBuilder getUrl = new StringBuilder(url);
		if (parameterCode != null && parameterCode.length() > 0) {
			getUrl.append("?");
			getUrl.append(parameterCode);
		}

		sendGetJsonObjectRequest(getUrl.toString(), jsonObjectListener);
	}



	/**
	 * The anonymous subclass captures headers and reads it only when Volley asks for headers while
	 * sending. Changes the caller makes to the same map before then are therefore sent.
	 */
	public void sendGetJsonRequestWithHeaders(String url, final Map<String, String> headers, final IJsonObjectHttpListener jsonObjectListener) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				url, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (jsonObjectListener != null) {
					jsonObjectListener.onResponse(response);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (jsonObjectListener != null)
					jsonObjectListener.onErrorResponse(error);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// A null or empty map falls back to Volley's default headers instead of sending an
				// empty set.
				if (headers != null && !headers.isEmpty()) {
					return headers;
				} else {
					return super.getHeaders();
				}
			}
		};
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		jsonObjectRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(jsonObjectRequest);
	}

	/**
	 * Volley decodes the response body into a String using the charset named in the response
	 * headers.
	 */
	public void sendGetStringRequest(String url, final IStringHttpListener stringListener) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (stringListener != null) {
							stringListener.onResponse(response);
						}
					}
				}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (stringListener != null) {
					stringListener.onErrorResponse(error);
				}
			}
		});

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		stringRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(stringRequest);
	}

	/**
	 * The parameters are appended to the URL as in the byte array overload. The single-argument
	 * sender then wraps the listener, so a null listener is tolerated.
	 */
	public void sendGetStringRequest(String url, Map<String, String> parameterMap,
									 IStringHttpListener stringListener) {
		String parameterCode = "";
		if (parameterMap != null && !parameterMap.isEmpty()) {
			parameterCode = HttpUtils.format(parameterMap);
		}

		StringBuilder getUrl = new StringBuilder(url);
		if (parameterCode != null && parameterCode.length() > 0) {
			getUrl.append("?");
			getUrl.append(parameterCode);
		}

		sendGetStringRequest(getUrl.toString(), stringListener);
	}

	/**
	 * Unlike the GET overloads, the parameters travel in the POST body rather than the URL.
	 */
	public void sendPostByteArrayRequest(String url, final Map<String, String> parameterMap,
										 final IByteArrayHttpListener byteArrayListener) {
		ByteArrayRequest byteArrayRequest = new ByteArrayRequest(Request.Method.POST, url,
				new Listener<byte[]>() {
					@Override
					public void onResponse(byte[] response) {
						if (byteArrayListener != null) {
							byteArrayListener.onResponse(response);
						}
					}
				}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (byteArrayListener != null) {
					byteArrayListener.onErrorResponse(error);
				}
			}
		}) {

			// Volley form-encodes the returned map into the request body when it sends the
			// request. The map is read at that moment, not when this method runs.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return parameterMap;
			}
		};
		byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		byteArrayRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(byteArrayRequest);
	}

	/**
	 * Both callbacks call stringListener directly, so it must not be null here.
	 */
	public void sendPostByteStreamRequest(String url, String body, final IStringHttpListener stringListener) {
		ByteStreamRequest byteStreamRequest = new ByteStreamRequest(url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				stringListener.onResponse(response);
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				stringListener.onErrorResponse(error);
			}
		}, body);
		byteStreamRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		byteStreamRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(byteStreamRequest);
	}

	/**
	 * The map's entries become top-level string fields of a JSON body. A null or empty map leaves
	 * jsonObject null, and so does any exception while building it; the request is then sent with
	 * no body.
	 */
	public void sendPostJsonObjectRequest(String url, final Map<String, String> parameterMap,
										  final IJsonObjectHttpListener jsonObjectListener) {
		JSONObject jsonObject = null;
		if (parameterMap != null && !parameterMap.isEmpty()) {
			try {
				jsonObject = new JSONObject(parameterMap);
			} catch (Exception e) {
				jsonObject = null;
			}
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (jsonObjectListener != null) {
					jsonObjectListener.onResponse(response);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (jsonObjectListener != null) {
					jsonObjectListener.onErrorResponse(error);
				}
			}
		});
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		jsObjRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(jsObjRequest);
	}

	/**
	 * Works like sendPostByteArrayRequest, but the response is decoded as a String.
	 */
	public void sendPostStringRequest(String url, final Map<String, String> parameterMap,
									  final IStringHttpListener stringListener) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (stringListener != null) {
					stringListener.onResponse(response);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (stringListener != null) {
					stringListener.onErrorResponse(error);
				}
			}
		}) {

			// Volley reads and form-encodes this map when the request is sent, so the caller's map
			// is not copied.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return parameterMap;
			}

		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		stringRequest.setTag(REQUEST_TAG);
		mRequestQueue.add(stringRequest);
	}


	/**
	 * Volley delivers neither callback for a cancelled request, so listeners of pending requests
	 * are not called after this runs. This includes requests made by any other caller of this
	 * class.
	 */
	public void stopRequest() {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(REQUEST_TAG);
		}
	}
}
