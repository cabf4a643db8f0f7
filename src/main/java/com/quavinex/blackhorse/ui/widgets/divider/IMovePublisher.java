/*
 * Contract for a component that takes touch events through the three MotionEvent hooks and reports
 * movement and gesture end to an OnMoveListener.
 */
package com.quavinex.blackhorse.ui.widgets.divider;

import android.view.MotionEvent;

public interface IMovePublisher {

    boolean onInterceptTouchEvent(MotionEvent ev);

    boolean onTouchEvent(MotionEvent ev);

    boolean dispatchTouchEvent(MotionEvent ev);

    void setOnMoveListener(OnMoveListener listener);

    interface OnMoveListener {
        void onMove(float x, float y);

        void onEnd(boolean zooming, boolean click);

    }
}
