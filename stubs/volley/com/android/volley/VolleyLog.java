/* Stand-in for the Volley fork (see README): error logging under the tag "Volley". */
package com.android.volley;

import android.util.Log;

public class VolleyLog {
    public static void e(String format, Object... args) {
        Log.e("Volley", format + (args.length == 0 ? "" : java.util.Arrays.toString(args)));
    }
}
