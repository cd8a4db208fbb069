/*
 * Passes the HTTP response body through to the listener as raw bytes. Volley calls
 * parseNetworkResponse to wrap the body together with cache headers parsed from the response, then
 * calls deliverResponse with those bytes.
 */
package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A request whose response is the raw body bytes.
 */
public class ByteArrayRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> mListener;

    public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // A null listener makes delivery a no-op; failures still go to the error listener passed
        // to super.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
