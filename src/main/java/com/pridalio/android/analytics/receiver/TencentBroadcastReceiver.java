/*
 * Turns text push messages from the Tencent XG push service into system notifications.
 * onTextMessage stores the context and message in instance fields, then starts a
 * TencentReceiverHandler thread, whose run reads those fields and calls onNotification.
 * onNotification chooses the package's launch intent or an intent set through GameAnalytics. It
 * reads campaign and styling keys from the message's custom JSON, copies them into
 * NotificationUtil, and posts the built notification through NotificationManager.
 */
package com.pridalio.android.analytics.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushTextMessage;
import com.pridalio.android.analytics.GameAnalytics;
import com.pridalio.android.analytics.common.utils.NotificationUtil;
import com.pridalio.android.analytics.common.utils.StringUtil;
import com.pridalio.android.analytics.common.utils.Tracer;
import com.pridalio.android.analytics.ui.ResourceUtil;
import com.pridalio.android.pushsdk.PushSdk;

import org.json.JSONObject;

public class TencentBroadcastReceiver extends PushSdk.XgListener {
    /**
     * Context of the latest non-null message, read by the handler thread when it runs.
     */
    private Context mContext;

    private XGPushTextMessage mMessage;

    static final String TAG = TencentBroadcastReceiver.class.getSimpleName();

    /*
     * 저장된 컨텍스트와 메시지로 별도 스레드에서 알림을 띄운다
     */
    class TencentReceiverHandler extends Thread {
        public void run() {
            onNotification(mContext, mMessage);
        }
    };

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Tracer.notice(TAG, "onTextMessage()");

        // A null message is ignored: no thread starts and both fields keep their earlier values.
        if (message != null) {
            mContext = context;
            mMessage = message;

            Tracer.notice(TAG, "XGPushTextMessage : " + message.toString());
            TencentReceiverHandler handler = new TencentReceiverHandler();
            handler.start();
        }
    }

    /**
     * Builds and posts one notification from a message. Keys absent from the custom JSON leave
     * their strings empty, and the empty checks further down then skip them, so NotificationUtil
     * is not given a value for those fields.
     */
    protected void onNotification(Context context, XGPushTextMessage message) {
        Tracer.notice(TAG, "onNotification called");

        // notificationID는 System.currentTimeMillis()로 만든다
        int notifyID = (int) System.currentTimeMillis();

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An intent registered with GameAnalytics replaces the package's launch intent.
        if (GameAnalytics.getPushIntent() != null)
            intent = GameAnalytics.getPushIntent();

        String title = message.getTitle();
        String content = message.getContent();
        String customContent = message.getCustomContent();

        String campaignID = "";
        String pushService = "";
        String executeURL = "";
        String title_color = "";

        String body_color = "";
        String background_color = "";
        String large_icon_url = "";
        String small_icon_label = "";
        String small_icon_url = "";
        String big_picture_url = "";

        // If the custom content is not valid JSON, the error is logged and every style string
        // stays empty, so the notification still shows with just its title and content.
        try {
            if(!StringUtil.isEmpty(customContent)) {
                JSONObject jsonobject = new JSONObject(customContent);

                if (jsonobject.has("cid")) {
                    campaignID = jsonobject.getString("cid");
                }
                if (jsonobject.has("psq")) {
                    pushService = jsonobject.getString("psq");
                }
                if (jsonobject.has("pexe")) {
                    executeURL = jsonobject.getString("pexe");
                }

                if (jsonobject.has("ta_title_color")) {
                    title_color = jsonobject.getString("ta_title_color");
                }
                if (jsonobject.has("ta_body_color")) {
                    body_color = jsonobject.getString("ta_body_color");
                }
                if (jsonobject.has("ta_bg_color")) {
                    background_color = jsonobject.getString("ta_bg_color");
                }
                if (jsonobject.has("ta_icon_url")) {
                    large_icon_url = jsonobject.getString("ta_icon_url");
                }
                if (jsonobject.has("ta_mini_icon_label")) {
                    small_icon_label = jsonobject.getString("ta_mini_icon_label");
                }
                if (jsonobject.has("ta_mini_icon_url")) {
                    small_icon_url = jsonobject.getString("ta_mini_icon_url");
                }
                if (jsonobject.has("ta_big_picture_url")) {
                    big_picture_url = jsonobject.getString("ta_big_picture_url");
                }
            }
        } catch (Exception e) {
            Tracer.error(TAG, e.getMessage());
        }

        // ResourceUtil is given this context only when it holds none yet.
        if (ResourceUtil.getContext() == null)
            ResourceUtil.initialize(context);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // getLaunchIntentForPackage returns null for a package with no launcher activity, so
        // without an override intent nothing is posted.
        if (intent != null) {
            // The campaign id, message text, "pexe" and "psq" values travel as extras, so the
            // activity opened from the notification can read them.
            intent.putExtra("cid", campaignID);
            intent.putExtra("content", content);
            intent.putExtra("pexe", executeURL);
            intent.putExtra("psq", pushService);

            NotificationUtil notificationUtil = NotificationUtil.getInstance(context);
            notificationUtil.inputContentClear();
            notificationUtil.setNotificationIntent(intent);
            if (!StringUtil.isEmpty(content)) {
                notificationUtil.mMessage = content;
            }
            if (!StringUtil.isEmpty(title)) {
                notificationUtil.mTitle = title;
            }
            // Title Color
            if (!StringUtil.isEmpty(title_color)) {
                notificationUtil.mTitleColor = title_color;
            }
            // Body Color
            if (!StringUtil.isEmpty(body_color)) {
                notificationUtil.mMessageColor = body_color;
            }
            // Background Color
            if (!StringUtil.isEmpty(background_color)) {
                notificationUtil.mBackgoundColor = background_color;
            }
            // Large Icon URL
            if (!StringUtil.isEmpty(large_icon_url)) {
                notificationUtil.mLargeIcon_url = large_icon_url;
            }
            // Small Icon Label
            if (!StringUtil.isEmpty(small_icon_label)) {
                notificationUtil.mSmall_icon_label = small_icon_label;
            }
            // Small Icon URL
            if (!StringUtil.isEmpty(small_icon_url)) {
                notificationUtil.mSmall_icon_url = small_icon_url;
            }
            // Big picture URL
            if (!StringUtil.isEmpty(big_picture_url)) {
                notificationUtil.mBig_picture_url = big_picture_url;
            }

            // Removes any notification already shown under the same id before the new one is
            // posted.
            nm.cancel(notifyID);
            nm.notify(notifyID, notificationUtil.build());
        }

    }
}
