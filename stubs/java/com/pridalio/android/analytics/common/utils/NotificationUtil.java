/*
 * Stand-in for the pridalio analytics SDK's NotificationUtil: builds a push notification from the
 * fields the receiver sets, with the title and message in their colours, the background colour,
 * the small icon label, and the large icon and big picture loaded from their URLs.
 */
package com.pridalio.android.analytics.common.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.InputStream;
import java.net.URL;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    private static NotificationUtil sInstance = null;

    private final Context mContext;
    private Intent mIntent = null;

    public String mTitle;
    public String mMessage;
    public String mTitleColor;
    public String mMessageColor;
    public String mBackgoundColor;
    public String mLargeIcon_url;
    public String mSmall_icon_label;
    public String mSmall_icon_url;
    public String mBig_picture_url;

    private NotificationUtil(Context context) {
        mContext = context.getApplicationContext();
        inputContentClear();
    }

    public static synchronized NotificationUtil getInstance(Context context) {
        if (sInstance == null) sInstance = new NotificationUtil(context);
        return sInstance;
    }

    public void inputContentClear() {
        mTitle = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
        mMessage = "";
        mTitleColor = "";
        mMessageColor = "";
        mBackgoundColor = "";
        mLargeIcon_url = "";
        mSmall_icon_label = "";
        mSmall_icon_url = "";
        mBig_picture_url = "";
        mIntent = null;
    }

    public void setNotificationIntent(Intent intent) {
        mIntent = intent;
    }

    private static CharSequence colored(String text, String color) {
        if (StringUtil.isEmpty(color)) return text;
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), 0);
        return span;
    }

    private static Bitmap load(String url) {
        if (StringUtil.isEmpty(url)) return null;
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Tracer.error(TAG, "cannot load " + url + ": " + e);
            return null;
        }
    }

    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(colored(mTitle, mTitleColor))
                .setContentText(colored(mMessage, mMessageColor))
                .setContentInfo(mSmall_icon_label)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (mIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Bitmap largeIcon = load(mLargeIcon_url);
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        Bitmap picture = load(mBig_picture_url);
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture)
                    .setSummaryText(colored(mMessage, mMessageColor)));
        }

        Notification notification = builder.build();
        if (!StringUtil.isEmpty(mBackgoundColor)) notification.color = Color.parseColor(mBackgoundColor);
        return notification;
    }
}
