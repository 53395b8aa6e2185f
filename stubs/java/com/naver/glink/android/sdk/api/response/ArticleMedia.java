/* Stand-in for the Naver Cafe SDK's ArticleMedia: a video in a cafe article, or why it can't be shown. */
package com.naver.glink.android.sdk.api.response;

public class ArticleMedia {
    public String vid;
    public String logoImage;
    public String error;

    public boolean hasError() {
        return error != null;
    }

    public String getErrorMessage(boolean video) {
        return error;
    }
}
