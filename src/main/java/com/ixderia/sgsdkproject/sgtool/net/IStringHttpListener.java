package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.VolleyError;

/**
 * Result of a VolleyRequest call, delivered on the main thread.
 */
public interface IStringHttpListener {

    void onResponse(String response);

    void onErrorResponse(VolleyError error);
}
