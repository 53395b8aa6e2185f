/* Stand-in for the pridalio analytics SDK's Tracer: writes to android.util.Log. */
package com.pridalio.android.analytics.common.utils;

import android.util.Log;

public class Tracer {
    public static void notice(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
