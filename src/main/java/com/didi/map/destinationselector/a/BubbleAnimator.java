/*
 * Pops a bubble view into a container with a combined scale and fade-in, while subclasses supply
 * the view and its hidden and shown states. attach swaps out any existing content without
 * animating; only an empty container gets the animation, during which onHidden is called first and
 * onShown follows when it ends. A static animating flag, set by the animation listener, is shared
 * by all instances and makes a replacement wait while any bubble is still animating.
 */
package com.didi.map.destinationselector.a;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public abstract class BubbleAnimator {
    /**
     * Static, so an animation running in one instance also delays replacements made by any other
     * instance.
     */
    private static boolean animating = false;

    private ViewGroup container = null;

    /**
     * Both durations are derived from this factor at construction, giving 400 ms each.
     */
    private int startDelay = 1;
    private int showDuration = startDelay * 400;
    private int hideDuration = startDelay * 400;

    public BubbleAnimator(ViewGroup container) {
        this.container = container;
    }

    public synchronized void show() {
        attach(true);
    }

    /**
     * When the container already has children, the new view replaces them and show is ignored, so
     * no animation runs. While an animation is in progress, the swap is posted after a full
     * showDuration, however much of the animation remains.
     */
    public synchronized void attach(boolean show) {
        final View view = createView(container);
        if (container.getChildCount() > 0) {
            if (animating) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeChildren(container);
                        container.addView(view);
                    }
                }, showDuration);
            } else {
                removeChildren(container);
                container.addView(view);
            }
            return;
        }

        container.addView(view);

        if (show) {
            // Measures with UNSPECIFIED specs to get the view's natural size before layout, since
            // the scale start and pivot depend on it.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            AnimationSet animationSet = createAnimationSet(view.getMeasuredWidth(), view.getMeasuredHeight(), new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    onShown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            //keep the content hidden until the animation ends
            onHidden();
            view.startAnimation(animationSet);
        }
    }

    /**
     * Each child's animation is cleared before removal, so a bubble that is still animating stops
     * instead of finishing off screen.
     */
    private void removeChildren(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            child.clearAnimation();
        }
        container.removeAllViews();
    }

    protected abstract View createView(ViewGroup container);

    protected abstract void onShown();

    protected abstract void onHidden();

    private AnimationSet createAnimationSet(int width, int height, Animation.AnimationListener animatorListener) {
        float scale = 0.66f;
        // X starts at 0.66 times height over width and Y starts at 0.66, both growing to 1,
        // pivoting at the bottom center in pixels. For a 200 by 100 view, X starts at 0.33 and Y
        // at 0.66, with the pivot at (100, 100).
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale * height / width, 1.0f, scale, 1.0f, width / 2, height);
        scaleAnimation.setDuration(showDuration);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(hideDuration);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // false lets the scale and alpha animations each keep their own interpolator.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setAnimationListener(animatorListener);

        return set;
    }
}
