/*
 * Makes a view draggable inside its parent and snaps it to the nearer horizontal edge of the
 * parent when the gesture ends. wrap installs a listener that keeps per-gesture state: the start
 * point, the last raw touch point (-1 meaning no gesture is in progress) and whether the travel
 * stayed small enough to count as a click. Each move shifts the view's translation, clamped so the
 * view stays inside the parent's bounds. Up or cancel resets the state and starts the snap
 * animation.
 */
package com.quavinex.blackhorse.ui.widgets.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.didi.bike.utils.PixUtil;

public class MoveWrapper {

    public static void wrap(View view) {
        view.setOnTouchListener(new OnTouchListenerImpl(view.getContext()));
    }

    static class OnTouchListenerImpl implements View.OnTouchListener {

        /**
         * Raw start of the gesture, kept to measure total travel against MOVE_LIMIT.
         */
        private float downX;
        private float downY;
        private Animator moveAnimator;
        private float lastDownX = -1;
        private float lastDownY = -1;
        private boolean performClick = true;
        /**
         * Travel threshold derived from 15f through PixUtil.dip2px. Beyond it, releasing the touch
         * no longer clicks.
         */
        private final int MOVE_LIMIT;

        public OnTouchListenerImpl(Context context) {
            MOVE_LIMIT = PixUtil.dip2px(context, 15f);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // A new touch stops any running snap, so dragging continues from the current
                    // translation.
                    if (moveAnimator != null) {
                        moveAnimator.cancel();
                        moveAnimator = null;
                    }
                    // The first event of a gesture only records the point. Returning false lets
                    // the view handle that event itself.
                    if (lastDownX < 0) {
                        lastDownX = event.getRawX();
                        lastDownY = event.getRawY();
                        downX = event.getRawX();
                        downY = event.getRawY();
                        performClick = true;
                        return false;
                    }
                    // Movement since the previous event is added to the current translation.
                    float dx = event.getRawX() - lastDownX;
                    float dy = event.getRawY() - lastDownY;

                    float dstX = v.getTranslationX() + dx;
                    float dstY = v.getTranslationY() + dy;

                    // Clamp to the parent: for example, left 10 with a wanted translation of -15
                    // becomes -10, so the view sits at x = 0. The left check runs first, so it
                    // decides the position when the view is wider than its parent.
                    if (v.getLeft() + dstX < 0) {
                        dstX = -v.getLeft();
                    } else if (v.getRight() + dstX > ((View) v.getParent()).getWidth()) {
                        dstX = ((View) v.getParent()).getWidth() - v.getRight();
                    }

                    if (v.getTop() + dstY < 0) {
                        dstY = -v.getTop();
                    } else if (v.getBottom() + dstY > ((View) v.getParent()).getHeight()) {
                        dstY = ((View) v.getParent()).getHeight() - v.getBottom();
                    }

                    v.setTranslationX(dstX);
                    v.setTranslationY(dstY);
                    lastDownX = event.getRawX();
                    lastDownY = event.getRawY();
                    // Total travel is measured as |dx| + |dy| from the start. Once it exceeds the
                    // limit, the click stays cancelled for the rest of the gesture.
                    if (Math.abs(lastDownX - downX) + Math.abs(lastDownY - downY) > MOVE_LIMIT) {
                        performClick = false;
                    }
                    return true;
                // Falls through into the cancel case, so both up and cancel reset the gesture
                // state and snap.
                case MotionEvent.ACTION_UP:
                    if (performClick) {
                        v.performClick();
                    }
                case MotionEvent.ACTION_CANCEL:
                    lastDownX = -1;
                    lastDownY = -1;
                    checkAnim(v);
                    return true;
                default:
                    return true;
            }
        }

        /**
         * Animates translationX over 200 ms so the view rests against the nearer side; the
         * vertical position is unchanged. Example: parent width 1000, left 300 and right 500 leave
         * a right gap of 500, which is larger than 300, so the view moves to the left edge. On a
         * tie it goes right. Nothing happens if the view already touches either edge.
         */
        private void checkAnim(final View v) {
            float left = v.getLeft() + v.getTranslationX();
            float right = v.getRight() + v.getTranslationX();
            float parentWidth = ((View) v.getParent()).getWidth();

            if (left == 0 || right == parentWidth) {
                return;
            }

            if (parentWidth - right > left) {
                moveAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), -v.getLeft());
            } else {
                moveAnimator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), parentWidth - v.getRight());
            }
            moveAnimator.setDuration(200);
            moveAnimator.setInterpolator(new DecelerateInterpolator());
            moveAnimator.start();
        }

    }
}
