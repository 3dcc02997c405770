/* Stand-in for the Volley fork (see README): why a request failed. */
package com.android.volley.error;

public class VolleyError extends Exception {
    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
