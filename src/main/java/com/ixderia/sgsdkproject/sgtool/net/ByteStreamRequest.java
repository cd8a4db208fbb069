package com.ixderia.sgsdkproject.sgtool.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * A POST whose body is the given text as raw UTF-8 bytes; the response is read as text.
 */
public class ByteStreamRequest extends StringRequest {

    private final String mBody;

    public ByteStreamRequest(String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener, String body) {
        super(Request.Method.POST, url, listener, errorListener);
        mBody = body;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    public byte[] getBody() {
        return mBody == null ? null : mBody.getBytes(StandardCharsets.UTF_8);
    }
}
