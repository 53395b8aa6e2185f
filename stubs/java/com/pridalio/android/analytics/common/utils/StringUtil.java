/* Stand-in for the pridalio analytics SDK's StringUtil. */
package com.pridalio.android.analytics.common.utils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
