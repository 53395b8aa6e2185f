/*
 * Stand-in for the Naver Cafe SDK's VideoViewHolder: adds a video view with a close control and an
 * error text to the given view. A tap on the video plays it; a play goes to the OnPlayListener,
 * whose default starts the video.
 */
package com.naver.glink.android.sdk.ui.viewer.video;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class VideoViewHolder {
    public interface OnPlayListener {
        void onPlay(boolean playing);
    }

    /** A VideoView with a close control. */
    public static class VideoView extends android.widget.VideoView {
        final ImageButton closeButton;

        public VideoView(Context context) {
            super(context);
            closeButton = new ImageButton(context);
            closeButton.setContentDescription("close");
        }

        public void setOnVideoCloseClickListener(View.OnClickListener listener) {
            closeButton.setOnClickListener(listener);
        }
    }

    public final VideoView videoView;
    private final TextView errorView;
    private Uri uri = null;
    private OnPlayListener onPlayListener = new OnPlayListener() {
        @Override
        public void onPlay(boolean playing) {
            videoView.start();
        }
    };

    public VideoViewHolder(View view, boolean inline) {
        videoView = new VideoView(view.getContext());
        errorView = new TextView(view.getContext());
        errorView.setVisibility(View.GONE);
        ViewGroup group = (ViewGroup) view;
        group.addView(videoView);
        group.addView(videoView.closeButton);
        group.addView(errorView);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(true);
            }
        });
    }

    public void bind(Context context, String vid, String logoImage) {
        uri = Uri.parse(vid);
        videoView.setVideoURI(uri);
        videoView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
    }

    public void play(boolean playing) {
        onPlayListener.onPlay(playing);
    }

    public OnPlayListener getOnPlayListener() {
        return onPlayListener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        onPlayListener = listener;
    }

    /** Back to the start of the bound video, ready to play again. */
    public void reset() {
        if (uri != null) videoView.setVideoURI(uri);
    }

    public void release() {
        videoView.stopPlayback();
    }
}
