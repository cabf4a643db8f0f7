/*
 * Wraps a pin marker view and a bubble container, both inflated from one layout, and animates
 * them. The pin state calls (normal, moving, text, loading, jump) are passed to the inner pin view
 * only when it was found. The bubble container holds views supplied from outside through
 * getBubbleLayout. removeViewFromBubbleLayout takes its first child out, either at once or after a
 * fade-and-lift animation. animationAddMarker fades the whole wrapper in while it slides up.
 */
package com.didi.map.destinationselector.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.didi.map.destinationselector.R;

public class DestinationPinMarkerWrapperView extends RelativeLayout {
    /**
     * Stays null only when the inflated layout has no view with this id, which is why every use
     * below checks it first.
     */
    private FrameLayout mBubbleLayout = null;
    private DestinationPinMarkerView mPinMarkerView = null;
    private Context mContext = null;

    public DestinationPinMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Turning clipping off lets children draw past this view's bounds, for example the bubble
        // while it is lifted by the removal animation.
        setClipChildren(false);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below must come after this line.
        LayoutInflater.from(getContext())
                .inflate(R.layout.destination_pin_selector_marker_wrapper, this);
        mBubbleLayout = (FrameLayout) findViewById(R.id.layout_bubble);
        mPinMarkerView = (DestinationPinMarkerView) findViewById(R.id.departure_center);
    }

    public DestinationPinMarkerWrapperView(Context context) {
        this(context, null);
    }

    public ViewGroup getBubbleLayout() {
        return mBubbleLayout;
    }

    /**
     * Acts only on the child at index 0 and does nothing when the container is empty. With
     * animation the bubble stays a child until the animation ends, so a second call within those
     * 300 ms picks the same bubble again.
     */
    public void removeViewFromBubbleLayout(boolean animate) {
        if (null == mBubbleLayout || mBubbleLayout.getChildCount() <= 0) {
            return;
        }
        final View bubble = mBubbleLayout.getChildAt(0);
        if (animate) {
            Animation animation = getRemoveBubbleAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removing only when the animation ends keeps the bubble on screen for the
                    // whole fade.
                    mBubbleLayout.removeView(bubble);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bubble.startAnimation(animation);
        } else {
            mBubbleLayout.removeView(bubble);
        }
    }

    public void setNormal() {
        if (null != mPinMarkerView) {
            mPinMarkerView.setNormal();
        }
    }

    public void setMoving() {
        if (null != mPinMarkerView) {
            mPinMarkerView.setMoving();
        }
    }

    public void setText(String text) {
        if (null != mPinMarkerView) {
            mPinMarkerView.setText(text);
        }
    }

    public void startLoading() {
        if (null != mPinMarkerView) {
            mPinMarkerView.startLoading();
        }
    }

    /**
     * The listener is handed on unchanged, and if the pin view is missing it is never called.
     */
    public void startJump(DestinationPinMarkerView.AnimationFinishListener listener) {
        if (null != mPinMarkerView) {
            mPinMarkerView.startJump(listener);
        }
    }

    /**
     * The bubble fades from opaque to transparent over 300 ms while moving up 30 pixels.
     * Fill-after holds that end state until the end callback removes the view. Passing true to
     * AnimationSet makes its children share the set's accelerate-decelerate interpolator.
     */
    private Animation getRemoveBubbleAnimation(Animation.AnimationListener listener) {
        int duration = 300;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -30);
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(listener);
        return animationSet;
    }

    /**
     * The whole wrapper goes from transparent to opaque over 500 ms and rises from 40 pixels below
     * to its resting position.
     */
    public void animationAddMarker() {
        Animator animator = getAlphaAndTranslateAnimator();
        animator.setDuration(500);
        animator.start();
    }

    private Animator getAlphaAndTranslateAnimator() {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder translate = PropertyValuesHolder.ofFloat("translationY", 40, 0);
        // ObjectAnimator finds the properties by name, so "alpha" and "translationY" resolve to
        // View.setAlpha and View.setTranslationY on this view.
        return ObjectAnimator.ofPropertyValuesHolder(this, alpha, translate);
    }

    /**
     * The scale runs from 0 to 1 on both axes around a pivot at half the width and the full
     * height, so the view grows up from its bottom centre over 200 ms and slows as it ends.
     */
    private Animation getGrowPinAnimation() {
        int duration = 200;
        ScaleAnimation alphaAnimation =
                new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 1f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return alphaAnimation;
    }
}
