/* Stand-in for the pridalio analytics SDK's ResourceUtil: keeps the app's context for the SDK. */
package com.pridalio.android.analytics.ui;

import android.content.Context;

public class ResourceUtil {
    private static Context sContext = null;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
