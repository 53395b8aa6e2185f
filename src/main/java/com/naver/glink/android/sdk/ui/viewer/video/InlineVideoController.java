/*
 * Controls inline video playback inside the media viewer. showMedia with forceLand binds the
 * player, wraps its play listener, wires close and completion handlers and registers on the event
 * bus; without forceLand it releases the player and unregisters. Drag events from the bus set
 * dragging so that the next play event is ignored. Play, close and completion post visibility or
 * dismiss events to the dialog.
 */
package com.naver.glink.android.sdk.ui.viewer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.View.OnClickListener;

import com.naver.glink.android.sdk.api.response.ArticleMedia;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.ui.viewer.MediaViewerDialog;
import com.naver.glink.android.sdk.ui.viewer.MediaViewerDialog.From;
import com.naver.glink.android.sdk.ui.widget.dragviewer.DragView;
import com.naver.glink.android.sdk.ui.widget.dragviewer.DragView.DragState;
import com.squareup.otto.Subscribe;

public class InlineVideoController implements MediaViewController {
	private final View view;
	private final VideoViewHolder player;
	private boolean dragging;
	private boolean busRegistered;

	/**
	 * Set through setStartPending before showMedia, and used up once by starting playback right
	 * after binding.
	 */
	private boolean startPending;

	private boolean playing;

	public InlineVideoController(View view) {
		this.view = view;
		player = new VideoViewHolder(view, true);
    }

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void showMedia(Context context, final From from, ArticleMedia media, boolean forceLand) {
		if (forceLand) {
			if (media.hasError()) {
				player.showError(media.getErrorMessage(true));
			} else {
				player.bind(context, media.vid, media.logoImage);
				// Keeps the holder's existing listener so the wrapper can still forward to it.
				final VideoViewHolder.OnPlayListener listener = player.getOnPlayListener();
				player.setOnPlayListener(new VideoViewHolder.OnPlayListener() {
					@Override
					public void onPlay(boolean playing) {
						// A drag gesture swallows the next play event
						if (dragging) {
							dragging = false;
						} else {
							// Qualified because the playing parameter shadows the field.
							InlineVideoController.this.playing = true;
							listener.onPlay(playing);
							EventBus.post(new MediaViewerDialog.VisibilityEvent(View.GONE));
						}
					}
				});
				player.videoView.setOnVideoCloseClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Banner playback closes the whole dialog. Otherwise playback stops, the
						// player resets and the dialog's own controls are shown again.
						if (from == From.BANNER) {
							postDismiss();
						} else {
							playing = false;
							player.videoView.stopPlayback();
							player.reset();
							EventBus.post(new MediaViewerDialog.VisibilityEvent(View.VISIBLE));
						}
					}
				});
				player.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (from == From.BANNER) {
							postDismiss();
						}
					}
				});
				if (startPending) {
					startPending = false;
					player.play(true);
				}
			}
			registerBus();
		} else {
			player.release();
			unregisterBus();
		}
	}

	public void setStartPending(boolean startPending) {
		this.startPending = startPending;
	}


	private void postDismiss() {
		EventBus.post(new MediaViewerDialog.DismissEvent());
	}

	/**
	 * The flag keeps bus registration single, since showMedia may run many times.
	 */
	private void registerBus() {
		if (!busRegistered) {
			busRegistered = true;
			EventBus.register(this);
		}
	}

	private void unregisterBus() {
		if (busRegistered) {
			busRegistered = false;
			EventBus.unregister(this);
		}
	}

	@Subscribe
	public void onDragState(DragView.DragStateEvent state) {
		if (state.state == DragState.DRAGGING) {
			dragging = true;
		}
	}

	@Override
	public void stop() {
		unregisterBus();
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}
}
