/*
 * Stand-in for the Volley fork (see README): gives a request its timeout. Every caller asks for
 * no retries, so RequestQueue makes one attempt.
 */
package com.android.volley;

public class DefaultRetryPolicy {
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private final int timeoutMs;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
    }

    public int getCurrentTimeout() {
        return timeoutMs;
    }
}
