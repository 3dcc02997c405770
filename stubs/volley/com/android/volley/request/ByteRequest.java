/* Stand-in for the Volley fork (see README): a request whose reply is the raw body. */
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

public class ByteRequest extends Request<byte[]> {
    public ByteRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected byte[] parseResponse(byte[] data) {
        return data;
    }
}
