/*
 * Shows a loading drawable as the view's background and keeps its animation in step with
 * visibility. The animating flag marks a pending start, and onDraw starts an animatable drawable
 * on the next draw and then clears the flag. Hiding the view stops the animation, and showing it
 * again requests a new start.
 */
package com.naver.glink.android.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.naver.glink.android.sdk.R;

public class PlugProgressbar extends View {
    private Drawable indicator;

    private boolean animating;

    public PlugProgressbar(Context context) {
        super(context);
        initDrawable(context);
    }

    public PlugProgressbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawable(context);
    }

    public PlugProgressbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable(context);
    }

    private void initDrawable(final Context context) {
        indicator = context.getResources().getDrawable(R.drawable.loading_progress);
        setBackground(indicator);
        // Arms a start for the first draw.
        animating = true;
    }

    void startAnimation() {
        // A hidden view never arms a start. setVisibility calls this only after the new visibility
        // has been applied.
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (indicator instanceof Animatable) {
            animating = true;
        }
        postInvalidate();
    }

    void stopAnimation() {
        if (indicator instanceof Animatable) {
            ((Animatable) indicator).stop();
            animating = false;
        }
        postInvalidate();
    }

    @Override
    public void setVisibility(int v) {
        // Only a real change acts, so repeated calls neither restart nor stop the drawable.
        if (getVisibility() != v) {
            super.setVisibility(v);

            if (v == GONE || v == INVISIBLE) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateDrawableState();
    }

    private void updateDrawableState() {
        int[] state = getDrawableState();

        if (indicator != null && indicator.isStateful()) {
            indicator.setState(state);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the drawable's bounds matching the view's size.
        indicator.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The animation is started lazily on the next draw
        if (animating && indicator instanceof Animatable) {
            ((Animatable) indicator).start();
            // Clearing the flag stops later draws from restarting the animation.
            animating = false;
        }
    }
}
