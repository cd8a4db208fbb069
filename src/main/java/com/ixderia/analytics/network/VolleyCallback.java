package com.ixderia.analytics.network;

import com.android.volley.VolleyError;

/**
 * Result of a VolleyRequest call, delivered on the main thread.
 */
public interface VolleyCallback<T> {

    void onResponse(T response);

    void onErrorResponse(VolleyError error);
}
