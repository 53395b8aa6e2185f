/*
 * Tests InlineVideoController, which builds its views into the given FrameLayout: the VideoView at
 * child 0, a close control at child 1 and an error TextView at child 2. Viewer records, in order,
 * the visibility and dismiss events the controller posts on the shared EventBus, and tests post
 * DragStateEvents to the same bus. Playback state is read from Robolectric's ShadowVideoView.
 * tearDown stops the controller and unregisters the viewer, so no subscriber leaks into the next
 * test.
 */
package com.naver.glink.android.sdk.ui.viewer.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.naver.glink.android.sdk.api.response.ArticleMedia;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.ui.viewer.MediaViewerDialog;
import com.naver.glink.android.sdk.ui.viewer.MediaViewerDialog.From;
import com.naver.glink.android.sdk.ui.widget.dragviewer.DragView;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InlineVideoControllerTest {
    /** What the controller posts on the bus for the viewer. */
    public static class Viewer {
        /**
         * Holds "visibility <value>" or "dismiss"; the values 8 and 0 are View.GONE and
         * View.VISIBLE.
         */
        final List<String> posted = new ArrayList<String>();

        @Subscribe
        public void onVisibility(MediaViewerDialog.VisibilityEvent event) {
            posted.add("visibility " + event.visibility);
        }

        @Subscribe
        public void onDismiss(MediaViewerDialog.DismissEvent event) {
            posted.add("dismiss");
        }
    }

    final Viewer viewer = new Viewer();
    Activity activity;
    FrameLayout frame;
    InlineVideoController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        controller = new InlineVideoController(frame);
        EventBus.register(viewer);
    }

    @After
    public void tearDown() {
        controller.stop();
        EventBus.unregister(viewer);
    }

    private void show(From from, String error) {
        ArticleMedia media = new ArticleMedia();
        // When error is non-null, its text is shown in place of the video.
        media.vid = "file:///sdcard/cafe/zombie.mp4";
        media.error = error;
        controller.showMedia(activity, from, media, true);
    }

    private VideoView video() {
        return (VideoView) frame.getChildAt(0);
    }

    @Test
    public void tapPlaysTheVideoAndHidesTheViewerChrome() {
        show(From.ARTICLE, null);
        // A click starts playback and posts GONE (8), hiding the viewer's chrome.
        video().performClick();

        assertTrue(controller.isPlaying());
        assertEquals(ShadowVideoView.START, shadowOf(video()).getCurrentVideoState());
        assertEquals(Arrays.asList("visibility 8"), viewer.posted);
    }

    @Test
    public void dragSwallowsTheNextPlay() {
        show(From.ARTICLE, null);
        // After a DRAGGING state, the next click does nothing, and only the click after it plays.
        EventBus.post(new DragView.DragStateEvent(DragView.DragState.DRAGGING));
        video().performClick();
        assertFalse(controller.isPlaying());

        video().performClick();
        assertTrue(controller.isPlaying());
    }

    @Test
    public void closeDismissesABannerAndStopsAnyOtherSource() {
        show(From.BANNER, null);
        // For a BANNER source, the close control only posts a dismiss.
        frame.getChildAt(1).performClick();
        assertEquals(Arrays.asList("dismiss"), viewer.posted);

        // An article needs a new frame and controller, and the old controller is stopped first;
        // closing a playing article stops the video and posts VISIBLE (0) after the GONE from its
        // click.
        controller.stop();
        frame = new FrameLayout(activity);
        controller = new InlineVideoController(frame);
        show(From.ARTICLE, null);
        video().performClick();
        frame.getChildAt(1).performClick();
        assertFalse(controller.isPlaying());
        assertEquals(ShadowVideoView.STOP, shadowOf(video()).getCurrentVideoState());
        assertEquals(Arrays.asList("dismiss", "visibility 8", "visibility 0"), viewer.posted);
    }

    @Test
    public void completionDismissesOnlyABanner() {
        show(From.ARTICLE, null);
        // Completion is fired through the shadow's listener; an ARTICLE source posts nothing,
        // while a BANNER source posts a dismiss.
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertTrue(viewer.posted.isEmpty());

        show(From.BANNER, null);
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        assertEquals(Arrays.asList("dismiss"), viewer.posted);
    }

    @Test
    public void mediaWithAnErrorShowsItsMessage() {
        show(From.ARTICLE, "삭제된 동영상입니다.");

        TextView error = (TextView) frame.getChildAt(2);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("삭제된 동영상입니다.", error.getText().toString());
        // The video is hidden, so only the error text is visible.
        assertEquals(View.GONE, video().getVisibility());
    }

    @Test
    public void pendingStartPlaysAtOnce() {
        // With the start pending before showMedia, the video plays at once and posts GONE without
        // a click.
        controller.setStartPending(true);
        show(From.ARTICLE, null);

        assertTrue(controller.isPlaying());
        assertEquals(Arrays.asList("visibility 8"), viewer.posted);
    }

    @Test
    public void showingWithoutForceLandReleasesThePlayerAndLeavesTheBus() {
        // Showing again with false stops playback. The later drag is then ignored, so the click
        // plays and posts a second GONE.
        show(From.ARTICLE, null);
        video().performClick();
        controller.showMedia(activity, From.ARTICLE, new ArticleMedia(), false);
        assertEquals(ShadowVideoView.STOP, shadowOf(video()).getCurrentVideoState());

        EventBus.post(new DragView.DragStateEvent(DragView.DragState.DRAGGING));
        video().performClick();
        assertEquals(Arrays.asList("visibility 8", "visibility 8"), viewer.posted);
    }
}
