package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Result of a VolleyRequest call, delivered on the main thread.
 */
public interface IJsonObjectHttpListener {

    void onResponse(JSONObject response);

    void onErrorResponse(VolleyError error);
}
