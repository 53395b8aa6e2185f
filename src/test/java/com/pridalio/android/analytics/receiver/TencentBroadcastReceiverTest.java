/*
 * Sends a push broadcast through a launched AppActivity and checks the single notification the
 * receiver posts. push idles the main looper so the broadcast is delivered, then polls the
 * NotificationManager shadow until a notification appears or about 5 s pass. image writes a blank
 * square PNG of a given size into a JUnit temporary folder and returns its file URI, so picture
 * URLs in the custom content resolve to local files.
 */
package com.pridalio.android.analytics.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.pridalio.android.pushsdk.PushSdk;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TencentBroadcastReceiverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Pushes a text message and waits for the receiver's thread to post its notification. */
    private Notification push(String title, String content, String customContent) throws Exception {
        AppActivity activity = AppActivityTest.launch();
        activity.sendBroadcast(new Intent(PushSdk.ACTION_PUSH_MESSAGE).putExtra("title", title)
                .putExtra("content", content).putExtra("custom_content", customContent));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        // 100 tries at 50 ms each, re-reading the shadow's list on every try.
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(50);
            posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        }
        // Exactly one notification is expected, so a repeat post would fail here.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private String image(String name, int size) throws Exception {
        File file = folder.newFile(name);
        // The pixels are all transparent; only the size matters, 4 for the icon and 8 for the big
        // picture, so a width of 8 identifies the big picture.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file.toURI().toString();
    }

    @Test
    public void messageWithCustomContentIsNotifiedWithItsPictureAndCampaign() throws Exception {
        // ta_bg_color #0000FF is expected as notification.color 0xFF0000FF, which is opaque blue;
        // cid, pexe and psq must come back as extras on the intent that opens AppActivity.
        String custom = new JSONObject().put("cid", "campaign-7").put("psq", "42").put("pexe", "zw://event/7")
                .put("ta_title_color", "#FF0000").put("ta_body_color", "#00FF00").put("ta_bg_color", "#0000FF")
                .put("ta_icon_url", image("icon.png", 4)).put("ta_mini_icon_label", "EVENT")
                .put("ta_big_picture_url", image("picture.png", 8)).toString();

        Notification notification = push("좀비 이벤트", "보상을 받으세요", custom);

        assertEquals("좀비 이벤트", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("보상을 받으세요", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(8, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals(0xFF0000FF, notification.color);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("campaign-7", opens.getStringExtra("cid"));
        assertEquals("보상을 받으세요", opens.getStringExtra("content"));
        assertEquals("zw://event/7", opens.getStringExtra("pexe"));
        assertEquals("42", opens.getStringExtra("psq"));
    }

    @Test
    public void messageWhoseCustomContentIsNotJsonIsStillNotified() throws Exception {
        // Custom content that is not JSON still gives a notification with its title, text and a
        // content intent.
        Notification notification = push("공지", "점검이 끝났습니다", "not json");

        assertEquals("공지", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("점검이 끝났습니다", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.contentIntent);
    }
}
