/*
 * Stand-in for the Volley fork (see README): a request whose reply is read as a JSON object; a
 * reply that is not one goes to the ErrorListener. A non-null jsonRequest is sent as the body.
 */
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class JsonObjectRequest extends Request<JSONObject> {
    private final JSONObject jsonRequest;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.jsonRequest = jsonRequest;
    }

    @Override
    protected byte[] getBody() throws UnsupportedEncodingException {
        return jsonRequest == null ? null : jsonRequest.toString().getBytes("UTF-8");
    }

    @Override
    protected String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    protected JSONObject parseResponse(byte[] data) throws Exception {
        return new JSONObject(new String(data, "UTF-8"));
    }
}
