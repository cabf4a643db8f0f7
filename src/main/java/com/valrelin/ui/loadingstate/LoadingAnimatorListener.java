/*
 * Tracks whether an animator is running and whether it was cancelled, and gives subclasses an
 * onAnimationFinished hook that runs at every end.
 */
package com.valrelin.ui.loadingstate;

import android.animation.Animator;

abstract class LoadingAnimatorListener implements Animator.AnimatorListener {

    private boolean running;
    private boolean cancelled;

    LoadingAnimatorListener() {
        running = false;
        cancelled = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        running = true;
    }

    /**
     * Final so that running is always cleared; the hook runs first, so isStarted is still true
     * inside it.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        onAnimationFinished(animation);
        running = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Set before the end callback and cleared only by the next start.
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing
    }

    public boolean isActive() {
        return running && !cancelled;
    }

    public boolean isStarted() {
        return running;
    }

    protected void onAnimationFinished(Animator animation) {
        // Do nothing
    }
}
