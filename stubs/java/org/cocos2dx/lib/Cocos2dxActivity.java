/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: the activity that hosts the C++ game.
 * It keeps the running activity as the game's context, loads the game's native library,
 * runs the game's work on a handler that stands in for the GL thread and hands activity
 * results to the listeners added through Cocos2dxHelper. It draws nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager.OnActivityResultListener;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    private final Handler mGLThread = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        System.loadLibrary("cocos2dcpp");
        Log.i("cocos2d-x", getClass().getSimpleName() + " created, game library cocos2dcpp loaded");
    }

    public void runOnGLThread(Runnable runnable) {
        mGLThread.post(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
