/* Stand-in for the Naver Cafe SDK's MediaViewerDialog: where a media is shown from, and the events its viewer takes. */
package com.naver.glink.android.sdk.ui.viewer;

public class MediaViewerDialog {
    public enum From {
        BANNER, ARTICLE
    }

    /** Asks the viewer to show (View.VISIBLE) or hide (View.GONE) its chrome. */
    public static class VisibilityEvent {
        public final int visibility;

        public VisibilityEvent(int visibility) {
            this.visibility = visibility;
        }
    }

    /** Asks the viewer to close. */
    public static class DismissEvent {
    }
}
