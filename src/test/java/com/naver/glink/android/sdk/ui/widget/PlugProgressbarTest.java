/*
 * Checks that PlugProgressbar's background AnimationDrawable runs only while the bar is visible.
 * Drawing a visible bar starts it, hiding the bar stops it, drawing a hidden bar leaves it
 * stopped, and showing and drawing again restarts it.
 */
package com.naver.glink.android.sdk.ui.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlugProgressbarTest {

    @Test
    public void animatesWhenDrawnWhileVisibleAndStopsWhenHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlugProgressbar progressbar = new PlugProgressbar(activity);
        activity.setContentView(progressbar);
        AnimationDrawable indicator = (AnimationDrawable) progressbar.getBackground();

        // It is the draw, not only the visibility, that starts the animation in this test.
        progressbar.draw(new Canvas());
        assertTrue(indicator.isRunning());

        progressbar.setVisibility(View.GONE);
        assertFalse(indicator.isRunning());
        progressbar.draw(new Canvas());
        assertFalse(indicator.isRunning());

        progressbar.setVisibility(View.VISIBLE);
        progressbar.draw(new Canvas());
        assertTrue(indicator.isRunning());
    }
}
