/*
 * Animates the departure pin by its vertical translation, with one ObjectAnimator at a time.
 * startLoading bobs it without end, stopLoading eases it back to rest, startJump lifts it twice as
 * high once and drops it, and setNormal snaps it down at once. Each of these cancels the running
 * animator first. A MarkerCallback waits until the pin rests and then runs once. That happens at
 * the end of an uncancelled settle or jump, on setNormal, or at once if nothing is running.
 */
package com.quavinex.blackhorse.baseservice.impl.map.departure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The departure pin at the map centre: shows the address text, bobs while the address is being
 * looked up, and jumps once when the lookup is done. A {@link MarkerCallback} set while the pin is
 * moving runs when it settles; set while it rests, it runs at once.
 */
public class DepartureMarkerView extends TextView {

    /** Runs once the pin has settled after loading or a jump. */
    public interface MarkerCallback {
        void onComplete();
    }

    public interface AnimationFinishListener {
        void onFinish();
    }

    /**
     * A loading swing and a jump each take 400 ms; settling back takes 200 ms.
     */
    private static final long LOADING_DURATION = 400;
    private static final long SETTLE_DURATION = 200;

    private ObjectAnimator animator;
    /**
     * The callback is one-shot: fireCallback clears it before running it, so it never fires twice.
     */
    private MarkerCallback markerCallback;

    public DepartureMarkerView(Context context) {
        this(context, null);
    }

    public DepartureMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setText(String text) {
        super.setText(text);
    }

    public void setNormal() {
        cancelAnimation();
        setTranslationY(0);
        // Snapping down counts as settling, so a waiting callback runs now.
        fireCallback();
    }

    public void startLoading() {
        cancelAnimation();
        // The lift is 8dp, for example 24 px at density 3. With REVERSE the pin swings between 0
        // and that height.
        animator = ObjectAnimator.ofFloat(this, "translationY", 0, -lift());
        animator.setDuration(LOADING_DURATION);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // An infinite repeat never ends by itself and has no finishing listener. A callback set
        // during loading therefore waits for stopLoading's settle.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopLoading() {
        settle(null);
    }

    public void startJump(final AnimationFinishListener listener) {
        cancelAnimation();
        // Goes up to twice the lift and back to 0 in one 400 ms pass.
        animator = ObjectAnimator.ofFloat(this, "translationY", 0, -lift() * 2, 0);
        animator.setDuration(LOADING_DURATION);
        animator.addListener(finishing(listener));
        animator.start();
    }

    public void setMarkerCallback(MarkerCallback callback) {
        markerCallback = callback;
        // If no animator is running, the pin already rests and the callback fires right away. A
        // finished animator that is still referenced counts as not running.
        if (animator == null || !animator.isRunning()) {
            fireCallback();
        }
    }

    private void settle(AnimationFinishListener listener) {
        cancelAnimation();
        // Starts from the current offset, so the pin returns smoothly from wherever the bob left
        // it.
        animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), 0);
        animator.setDuration(SETTLE_DURATION);
        animator.addListener(finishing(listener));
        animator.start();
    }

    private AnimatorListenerAdapter finishing(final AnimationFinishListener listener) {
        return new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel as well. Without this flag, a
            // cancelled settle or jump would still run its listener and the callback.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (listener != null) {
                    listener.onFinish();
                }
                fireCallback();
            }
        };
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void fireCallback() {
        MarkerCallback callback = markerCallback;
        markerCallback = null;
        if (callback != null) {
            callback.onComplete();
        }
    }

    private float lift() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops an endless bob once the view leaves the window. Through the cancelled flag, a
        // cancelled settle or jump fires nothing.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
