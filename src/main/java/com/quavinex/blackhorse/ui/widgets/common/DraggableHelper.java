/*
 * Makes a view draggable inside its parent through a touch listener that moves it by changing
 * translationX and translationY, clamped so it stays within the parent's bounds. A touch that
 * travels no more than a slop distance counts as a click and triggers performClick on release. On
 * release or cancel the view slides horizontally to the nearer left or right edge, and a new touch
 * cancels that slide first.
 */
package com.quavinex.blackhorse.ui.widgets.common;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.didi.bike.utils.DensityUtils;

public class DraggableHelper {

    public static void enableDrag(View v) {
        v.setOnTouchListener(new DragTouchListener(v.getContext()));
    }

    static class DragTouchListener implements View.OnTouchListener {

        /**
         * -1 marks that no touch is being tracked, so a MOVE arriving without a DOWN only records
         * its position.
         */
        private float lastRawX = -1f;
        private float lastRawY = -1f;
        private float downRawX;
        private float downRawY;

        private Animator animator;

        /**
         * Stays true until the total movement since DOWN exceeds touchSlop.
         */
        private boolean isClick = true;
        private final int touchSlop;

        public DragTouchListener(Context context) {
            // 15dp converted to pixels for this display.
            touchSlop = DensityUtils.dip2px(context, 15f);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent e) {

            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:

                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }

                    if (lastRawX < 0 || e.getAction() == MotionEvent.ACTION_DOWN) {

                        lastRawX = e.getRawX();
                        lastRawY = e.getRawY();

                        downRawX = e.getRawX();
                        downRawY = e.getRawY();
                        isClick = true;

                        // Returning false lets the view's own onTouchEvent handle this first
                        // event.
                        return false;
                    }

                    float xDelta = e.getRawX() - lastRawX;
                    float yDelta = e.getRawY() - lastRawY;

                    float newX = v.getTranslationX() + xDelta;
                    float newY = v.getTranslationY() + yDelta;

                    // Clamps layout position plus translation: with parent width 500, left 400 and
                    // right 480, a newX of 50 would reach 530, so newX becomes 20.
                    if (v.getLeft() + newX < 0) {
                        newX = -v.getLeft();
                    } else if (v.getRight() + newX > ((View) v.getParent()).getWidth()) {
                        newX = ((View) v.getParent()).getWidth() - v.getRight();
                    }

                    if (v.getTop() + newY < 0) {
                        newY = -v.getTop();
                    } else if (v.getBottom() + newY > ((View) v.getParent()).getHeight()) {
                        newY = ((View) v.getParent()).getHeight() - v.getBottom();
                    }

                    v.setTranslationX(newX);
                    v.setTranslationY(newY);

                    lastRawX = e.getRawX();
                    lastRawY = e.getRawY();

                    // Manhattan distance from the DOWN point; for example, 10px right and 8px down
                    // is 18px, past a slop of 15px at density 1.
                    if ((Math.abs(lastRawX - downRawX) + Math.abs(lastRawY - downRawY)) > touchSlop) {
                        isClick = false;
                    }

                    return true;

                case MotionEvent.ACTION_UP:

                    if (isClick) {
                        v.performClick();
                    }

                    lastRawX = -1f;
                    lastRawY = -1f;

                    animateToEdge(v);

                    return true;
                case MotionEvent.ACTION_CANCEL:
                    lastRawX = -1f;
                    lastRawY = -1f;

                    animateToEdge(v);

                    return true;
            }
            return true;
        }

        private void animateToEdge(View v) {

            float left = v.getTranslationX() + v.getLeft();
            float right = v.getTranslationX() + v.getRight();
            float parentWidth = ((View) v.getParent()).getWidth();

            // The clamping above lands exactly on 0 or parentWidth, so an exact comparison detects
            // a view already at an edge.
            if (left == 0 || right == parentWidth) {
                // 已贴边，无需动画
            } else {
                // Snaps toward the smaller gap: with parent 1000, left 100 and right 300, the
                // right gap is 700, so the view slides to translationX -getLeft().
                if (parentWidth - right > left) { //靠左
                    animator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), -v.getLeft());
                } else { //靠右
                    animator = ObjectAnimator.ofFloat(v, "translationX", v.getTranslationX(), parentWidth - v.getRight());
                }
                animator.setDuration(200);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
        }
    }

}
