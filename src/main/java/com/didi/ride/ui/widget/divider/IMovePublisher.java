package com.didi.ride.ui.widget.divider;

import android.view.MotionEvent;

/**
 * 可滑动控件接口
 */
public interface IMovePublisher {

    /**
     * Receives the drag deltas and the end-of-drag notification.
     */
    void setOnMoveListener(OnMoveListener listener);

    interface OnMoveListener {
        /**
         * Called with the move distance on both axes.
         */
        void onMove(float deltaX, float deltaY);

        /**
         * Called when the drag ends.
         */
        void onEnd(boolean cancelledByTouch, boolean end);
    }

    /**
     * Implement like {@link android.view.View#dispatchTouchEvent(MotionEvent)}
     */
    boolean dispatchTouchEvent(MotionEvent ev);

    /**
     * Implement like {@link android.view.ViewGroup#onInterceptTouchEvent(MotionEvent)}
     */
    boolean onInterceptTouchEvent(MotionEvent ev);

    /**
     * Implement like {@link android.view.View#onTouchEvent(MotionEvent)}
     */
    boolean onTouchEvent(MotionEvent ev);
}
