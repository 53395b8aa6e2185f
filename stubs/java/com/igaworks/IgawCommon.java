/*
 * Stand-in for the IGAW tracking service (IgawCommon): each call, with its values and the user id
 * it belongs to, is written to android.util.Log under the tag "IGAW" instead of being sent.
 */
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IgawCommon {
    private static String sUserId = "";

    public static void trace(String event) {
        Log.i("IGAW", event + " user=" + sUserId);
    }

    public static void startSession(Activity activity) {
        trace("startSession " + activity.getClass().getSimpleName());
    }

    public static void endSession() {
        trace("endSession");
    }

    public static void protectSessionTracking(Activity activity) {
        trace("protectSessionTracking " + activity.getClass().getSimpleName());
    }

    public static void setUserId(Context context, String userId) {
        sUserId = userId;
        trace("setUserId");
    }
}
