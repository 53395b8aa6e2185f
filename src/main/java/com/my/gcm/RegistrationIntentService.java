/*
 * Fetches a GCM registration token for the SENDID sender on the IntentService worker thread, where
 * the blocking call is allowed, and hands it to AppActivity.
 */
package com.my.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.cocos2dx.cpp.AppActivity;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntent";
    
    public static final String SENDID = "YOUR_GCM_SENDER_ID";

    public RegistrationIntentService() {
        super(TAG);
        Log.d(TAG, "RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
        	String token = InstanceID.getInstance(this).getToken(SENDID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.d(TAG, "token received");

            // Hand the registration token over to the game
        	AppActivity.setGCMToken( token );
        } catch (Exception e) {
            // Any failure is only logged, and AppActivity then gets no token from this run.
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }
}
