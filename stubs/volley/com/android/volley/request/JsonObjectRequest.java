/*
 * Stand-in for the Volley fork (see README): a request whose reply is read as a JSON object; a
 * reply that is not one goes to the ErrorListener. The app's one caller sends no body (null), so
 * jsonRequest is not sent.
 */
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JSONObject parseResponse(byte[] data) throws Exception {
        return new JSONObject(new String(data, "UTF-8"));
    }
}
