/*
 * Shows a system notification for each push message whose sender exactly matches
 * RegistrationIntentService.SENDID, using the message's "msg" value as its text and ticker.
 * Tapping the notification opens AppActivity, and each notification gets its own id.
 */
package com.my.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalnodor.aos.zw.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

	public static Cocos2dxActivity getActivity() { return (Cocos2dxActivity)Cocos2dxActivity.getContext(); }
	public static void runOnGLThread(Runnable r) { getActivity().runOnGLThread(r); }

    /**
     * Messages from any other sender are dropped without a notification.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String msg = data.getString("msg");

        // Only show messages coming from our own sender
        if(RegistrationIntentService.SENDID.compareTo(from) == 0)
        	sendNotification(msg);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        Intent intent = new Intent(this, AppActivity.class);
        // CLEAR_TOP finishes any activities above an existing AppActivity in its task when the
        // notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        // The vibrate pattern {500,500} waits 500 ms, then vibrates for 500 ms; auto-cancel
        // removes the notification once it is tapped.
        notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_igawlarge)
                .setLargeIcon( BitmapFactory.decodeResource( getResources(), R.drawable.ic_igawlarge ) )
        		.setContentTitle("좀비워").setContentText(message)
                .setTicker(message).setAutoCancel(true).setWhen(System.currentTimeMillis())
                .setSound(defaultSoundUri).setVibrate( new long[]{500,500} )
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is the current time in milliseconds cut to an int, so each notification normally
        // gets a new id and sits beside earlier ones instead of replacing them.
        notificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, notificationBuilder.build());
    }

}
