/*
 * Declares how a divider turns touch events into drag offsets and a final swipe result, which it
 * reports through a callback set beforehand.
 */
package com.didi.ride.ui.widget.divider;

import android.view.MotionEvent;

public interface DividerTouchHandler {

    void setCallback(DividerDragCallback callback);

    boolean onTouchEvent(MotionEvent event);

    boolean onInterceptTouch(MotionEvent ev);

    boolean onPassThroughTouch(MotionEvent ev);

    interface DividerDragCallback {

        void onDragged(float offsetX, float offsetY);

        void onSwipeFinished(boolean isFling, boolean directionUp);

    }

}
