/*
 * Stand-in for the IGAW LiveOps push service: keeps whether the push service is on, finds the
 * notification icons by their drawable names, and writes each call to IgawCommon's log.
 */
package com.igaworks.liveops;

import android.content.Context;

import com.igaworks.IgawCommon;

public class IgawLiveOps {
    private static boolean sServiceEnabled = false;

    public static void initialize(Context context) {
        IgawCommon.trace("liveOps initialize " + context.getPackageName());
    }

    public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
        IgawCommon.trace("liveOps iconStyle small=" + smallIcon + ":" + drawable(context, smallIcon)
                + " large=" + largeIcon + ":" + drawable(context, largeIcon) + " color=" + Integer.toHexString(color));
    }

    private static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void enableService(Context context, boolean enable) {
        sServiceEnabled = enable;
        IgawCommon.trace("liveOps service " + (sServiceEnabled ? "on" : "off"));
    }
}
