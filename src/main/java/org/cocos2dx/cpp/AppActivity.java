package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.my.gcm.RegistrationIntentService;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    // GCM registration token, read by the game
    private static String gcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register with GCM; the service hands the token back through setGCMToken
        startService(new Intent(this, RegistrationIntentService.class));
    }

    public static void setGCMToken(String token) {
        gcmToken = token;
    }

    public static String getGCMToken() {
        return gcmToken;
    }
}
