/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper: keeps the listeners that
 * Cocos2dxActivity hands its activity results to.
 */
package org.cocos2dx.lib;

import android.preference.PreferenceManager.OnActivityResultListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    private static final Set<OnActivityResultListener> sOnActivityResultListeners = new LinkedHashSet<OnActivityResultListener>();

    public static void addOnActivityResultListener(OnActivityResultListener listener) {
        sOnActivityResultListeners.add(listener);
    }

    public static Set<OnActivityResultListener> getOnActivityResultListeners() {
        return sOnActivityResultListeners;
    }
}
