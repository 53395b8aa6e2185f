/*
 * Stand-in for the pridalio push SDK: XgListener is the base of the app's push receiver. The push
 * service delivers a text message as a broadcast with action ACTION_PUSH_MESSAGE and the extras
 * title, content and custom_content; XgListener hands it on to onTextMessage.
 */
package com.pridalio.android.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushTextMessage;

public class PushSdk {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    public static abstract class XgListener extends BroadcastReceiver {
        public abstract void onTextMessage(Context context, XGPushTextMessage message);

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
                onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                        intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
            }
        }
    }
}
