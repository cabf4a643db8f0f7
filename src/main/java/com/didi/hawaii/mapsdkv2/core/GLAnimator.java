/*
 * Throttles a ValueAnimator's updates: it registers itself as the update listener, forwards to one
 * wrapped listener only once enough time has passed, and sends a last update on end.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.didi.hawaii.utils.HWSystem;

public class GLAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

    private static final int FRAME_FPS_TIME = 16;
    private static final int THRESHOLD_TIME = 1;

    private int frameTime = FRAME_FPS_TIME;
    private long lastFrameUpdateTime;
    private AnimatorUpdateListener originListener;

    public GLAnimator() {
        addListener(new AnimatorListener());
    }

    /**
     * The value is a multiple of 16 ms, so fps 2 gives 32 ms, and updates within 31 ms of the last
     * forwarded one are dropped.
     */
    void setFps(int fps) {
        frameTime = fps * FRAME_FPS_TIME;
    }

    @Override
    public void addUpdateListener(AnimatorUpdateListener listener) {
        super.addUpdateListener(this);
        // Only the latest listener is kept, because each call replaces the previous one.
        originListener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (null == originListener) {
            return;
        }
        long time = HWSystem.currentTime();
        // Skip updates that arrive sooner than the configured frame interval
        if (frameTime > FRAME_FPS_TIME && time - lastFrameUpdateTime < frameTime - THRESHOLD_TIME) {
            return;
        }
        originListener.onAnimationUpdate(animation);
        // The time is recorded only on forwarded updates, so skipped ones do not restart the
        // interval.
        lastFrameUpdateTime = time;
    }

    private class AnimatorListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != originListener) {
                // This forwards the final value even when the last frame was throttled.
                originListener.onAnimationUpdate(GLAnimator.this);
            }
        }
    }
}
