/* Stand-in for the Naver Cafe SDK's DragView: its drag state, as posted on the EventBus. */
package com.naver.glink.android.sdk.ui.widget.dragviewer;

public class DragView {
    public enum DragState {
        DRAGGING
    }

    public static class DragStateEvent {
        public final DragState state;

        public DragStateEvent(DragState state) {
            this.state = state;
        }
    }
}
