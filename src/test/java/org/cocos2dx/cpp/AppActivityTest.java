/*
 * Holds the launch and logged helpers that the other tests share. Its own test checks what
 * launching AppActivity does: the activity becomes Cocos2dxActivity's context and InAppManager's
 * activity, InAppManager's private notifier reaches the "Game" log, and GCM registration starts as
 * a service.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gg.iap.InAppManager;
import com.my.gcm.RegistrationIntentService;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    public static AppActivity launch() {
        // setup() takes the activity through create, start and resume, so onCreate's startService
        // call has already run when this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** What was logged under a tag; under "Game", what the game's native stand-in received, as "class type message". */
    public static List<String> logged(String tag) {
        List<String> lines = new ArrayList<String>();
        // Only each item's message text is kept, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    @Test
    public void launchSetsTheGameContextLoadsTheGameAndStartsGcmRegistration() throws Exception {
        AppActivity activity = launch();

        assertSame(activity, Cocos2dxActivity.getContext());
        assertSame(activity, InAppManager.getActivity());

        // notifyInAppEventType is private, so reflection opens it; it is static, so invoke takes a
        // null target.
        Method notify = InAppManager.class.getDeclaredMethod("notifyInAppEventType", int.class, String.class);
        notify.setAccessible(true);
        notify.invoke(null, 0, "started");
        assertTrue(logged("Game").contains("InAppManager 0 started"));

        // The next started service is the RegistrationIntentService intent that
        // AppActivity.onCreate passed to startService.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
    }
}
