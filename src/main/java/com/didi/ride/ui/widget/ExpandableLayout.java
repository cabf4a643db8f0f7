/*
 * A vertical LinearLayout that shows its content at one of two heights: a collapsed height given
 * by the caller, or an expanded height measured from its own content. setExpanded records the
 * state and posts a measure pass that sets the height directly. expand() then animates the
 * layout-params height between the two values. While an animation runs, child touches are
 * intercepted, and the listener hears the final state when the animator ends or is cancelled.
 */
package com.didi.ride.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandableLayout extends LinearLayout {

    private boolean         expanded;
    private int             collapsedHeight;
    private int             expandedHeight;
    private long            animationDuration;
    private boolean         animating;
    /**
     * The view whose height is measured and changed; init points it at this layout itself.
     */
    private View            target;
    private ExpandListener  expandListener;
    private ValueAnimator   animator;
    private boolean         notifyPending;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        this.setOrientation(VERTICAL);
        this.target = this;
        this.expanded = false; // default
        this.animationDuration = 300; // default
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while animating keeps every touch from reaching children during a height
        // change.
        return this.animating; // intercept when animating
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, 0);
    }

    /**
     * Sets the state without animation once the posted pass runs. For example, setExpanded(false,
     * 120) with content measuring 400 pixels leaves the layout 120 pixels tall and keeps 400 for a
     * later expand().
     */
    public void setExpanded(boolean expanded, int collapsedHeight) {
        this.expanded = expanded;
        this.collapsedHeight = collapsedHeight;
        measureAndSetHeight();
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    private void measureAndSetHeight()
    {
        final ExpandableLayout expandableLayout = this;
        // Posting defers the measure and the layout-params write to the view's message queue,
        // after the view is attached and has LayoutParams to change.
        expandableLayout.target.post(new Runnable() {
            @Override
            public void run() {
                // Make the first child visible before measuring
                View child = expandableLayout.getChildAt(0);
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                }

                // now measure expanded height
                expandableLayout.target.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The natural height from the unconstrained measure becomes the top end of every
                // later expand animation.
                expandableLayout.expandedHeight = expandableLayout.target.getMeasuredHeight();
                setViewHeight(expandableLayout.target, expanded ? expandedHeight : collapsedHeight);
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer writes heights after the view leaves the window.
        cancelAnimation();
    }

    private void setViewHeight(View view, int height) {
        // Requires LayoutParams to exist; requesting layout makes the parent place this view at
        // the new fixed height.
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    private void startAnimation()
    {
        // Cancelling first means two animators never write the height at once.
        cancelAnimation();

        if (expanded) {
            // Both ends come from the posted measure pass; before setExpanded has run,
            // expandedHeight is still 0.
            animator = ValueAnimator.ofFloat(collapsedHeight, expandedHeight );
        } else {
            animator = ValueAnimator.ofFloat(expandedHeight , collapsedHeight);
        }
        animator.setDuration(animationDuration);
        animator.setStartDelay(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame truncates the animated float to whole pixels, so 257.8 becomes 257.
                setViewHeight(target, (int)((Float) animation.getAnimatedValue()).floatValue());
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animating = false;
                if (expandListener != null) {
                    expandListener.onExpand(expanded);
                    notifyPending = false;
                }
            }

            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                if (expandListener != null) {
                    expandListener.onExpand(expanded);
                    notifyPending = false;
                }
            }
        });

        animator.start();
        notifyPending = true;
    }

    private void cancelAnimation()
    {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Animates from collapsedHeight to the measured expandedHeight over animationDuration, which
     * defaults to 300 ms.
     */
    public void expand()
    {
        expanded = true;
        startAnimation();
    }

    public interface ExpandListener {

        void onExpand(boolean expanded);

    }

    public void setOnExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

}
