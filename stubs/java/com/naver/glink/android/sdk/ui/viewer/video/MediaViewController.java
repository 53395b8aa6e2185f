/* Stand-in for the Naver Cafe SDK's MediaViewController: a controller that shows one media in the viewer. */
package com.naver.glink.android.sdk.ui.viewer.video;

import android.content.Context;
import android.view.View;

import com.naver.glink.android.sdk.api.response.ArticleMedia;
import com.naver.glink.android.sdk.ui.viewer.MediaViewerDialog;

public interface MediaViewController {
    View getView();

    void showMedia(Context context, MediaViewerDialog.From from, ArticleMedia media, boolean forceLand);

    void stop();

    boolean isPlaying();
}
