/*
 * Runs GCM registration and message handling through Robolectric service controllers. The
 * registration test launches AppActivity, runs the service it started and waits for the token to
 * appear on AppActivity. The message tests clear the game context, start the listener service
 * directly and read the posted notifications from the shadowed NotificationManager.
 */
package com.my.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    @Test
    public void registrationLeavesTheTokenInAppActivity() throws Exception {
        // The token is static and persists between tests, so it is reset; otherwise the wait below
        // could end at once on an old value.
        AppActivity.setGCMToken("");
        AppActivity activity = AppActivityTest.launch();

        Intent registration = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        // Polls up to 100 times at 50 ms, about 5 s in all, and stops as soon as the token is
        // non-empty.
        for (int i = 0; i < 100 && AppActivity.getGCMToken().isEmpty(); i++) Thread.sleep(50);

        // A token asked for SENDID and the GCM scope must end with SENDID and equal the one
        // AppActivity holds.
        String token = InstanceID.getInstance(activity).getToken(RegistrationIntentService.SENDID,
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertTrue(token.endsWith(RegistrationIntentService.SENDID));
        assertEquals(token, AppActivity.getGCMToken());
    }

    /** Receives a message as the service does when started alone, with no game activity running. */
    private List<Notification> receive(String from) {
        // With sContext null, the service runs as it would with no game activity present.
        ReflectionHelpers.setStaticField(Cocos2dxActivity.class, "sContext", null);
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", from).putExtra("msg", "좀비가 몰려옵니다");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void messageFromOurSenderIsNotified() {
        List<Notification> posted = receive(RegistrationIntentService.SENDID);

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("좀비워", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("좀비가 몰려옵니다", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageFromAnotherSenderIsIgnored() {
        // A message whose from is not SENDID posts no notification.
        assertTrue(receive("someone-else").isEmpty());
    }
}
