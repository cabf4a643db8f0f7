/*
 * Tracks one vertical drag on a divider. ACTION_DOWN stores the start point and opens a
 * VelocityTracker. Each move reports the offset from that start. The end of the gesture reports a
 * last offset, then whether it was a fling and which way it went.
 */
package com.didi.ride.ui.widget.divider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class DividerTouchHandlerImpl implements DividerTouchHandler {

    private DividerDragCallback callback;

    private int minFlingVelocity;
    private int touchSlop;
    private VelocityTracker velocityTracker;

    private float downX;
    private float downY;

    public DividerTouchHandlerImpl(Context context) {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {

        // With no callback no event is consumed; with one, every event returns true.
        if (callback == null) {
            return false;
        }
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(ev);
                break;
            // The gesture has ended.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                handleUp(ev);
                break;
        }

        return true;
    }

    private void handleDown(MotionEvent e) {
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(e);
        downX = e.getX();
        downY = e.getY();
    }

    private void handleMove(MotionEvent e) {

        // Offsets count from the down point, not from the last move: a down at y=500 then a move
        // to y=460 gives dy=-40.
        final float dx = e.getX() - (downX);
        final float dy = e.getY() - (downY);
        callback.onDragged(dx, dy);

        velocityTracker.addMovement(e);

    }

    private void handleUp(MotionEvent e) {

        final float dx = e.getX() - downX;
        final float dy = e.getY() - downY;
        callback.onDragged(dx, dy);

        velocityTracker.addMovement(e);
        // Units of 1000 give the velocity in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);

        final float yVelocity = velocityTracker.getYVelocity();
        final float vy = Math.abs(yVelocity);
        // A fling needs both speed and distance, so a fast flick that moved no more than touchSlop
        // pixels is not reported as one.
        final boolean isFling = vy >= minFlingVelocity;
        final boolean isTouchSlop = Math.abs(dy) > touchSlop;
        // Screen y grows downward, so a negative velocity means the finger moved up.
        final boolean upward = yVelocity < 0;
        callback.onSwipeFinished(isFling && isTouchSlop, upward);
        // The tracker goes back to its pool, so each gesture must begin with ACTION_DOWN to obtain
        // a fresh one.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    @Override public void setCallback(DividerDragCallback callback) {
        this.callback = callback;
    }

    @Override public boolean onInterceptTouch(MotionEvent ev) {
        return true;
    }

    @Override public boolean onPassThroughTouch(MotionEvent ev) {
        return false;
    }
}
