/*
 * Abstract base for a bubble that is shown as the only child of a parent ViewGroup. The subclass
 * supplies the view and hides or shows its content. If the parent is empty and animation is
 * wanted, the view is added with a scale-and-fade entrance, and its content stays hidden until the
 * animation ends. If the parent already has children, they are replaced without animation. The
 * replacement is delayed by one scale duration while an entrance animation is running.
 */
package com.didi.map.poiconfirm.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public abstract class PoiConfirmBubble {
    public static final int BUBBLE_MOVE_HEIGHT = 30;

    /**
     * Static, so it is shared by every bubble instance. The entrance animation's listener sets it,
     * and show reads it to decide whether to delay a replacement.
     */
    private static boolean isInAnimation = false;

    protected abstract View getView(final ViewGroup parent);

    /**
     * 设置bubble内容不可见
     */
    protected abstract void setContentInvisible();

    /**
     * 设置bubble内容可见
     */
    protected abstract void setContentVisible();

    private ViewGroup mParent = null;

    private int debugRatio = 1;

    private int scaleDuration = 1 * 400;

    private int alphaDuration = 1 * 400;


    public PoiConfirmBubble(final ViewGroup parent) {
        mParent = parent;
    }

    public synchronized void show() {
        show(true);
    }

    public synchronized void show(final boolean animation) {
        // The view is obtained before branching, so in the delayed case the runnable adds the view
        // taken at call time.
        final View bubbleView = getView(mParent);
        final boolean hasChild = (mParent.getChildCount() > 0);
        if (hasChild) {
            // 移除view
            if (isInAnimation) {
                // The wait of scaleDuration (400 ms) gives the running entrance animation time to
                // end before its view is removed. The removal clears whatever children exist when
                // the runnable runs.
                mParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeOtherViews(mParent);
                        mParent.addView(bubbleView);
                    }
                }, scaleDuration);
            } else {
                removeOtherViews(mParent);
                mParent.addView(bubbleView);
            }
        } else {
            mParent.addView(bubbleView);
            if (animation) {
                // The view was just added and has not been laid out yet. Measuring it with
                // UNSPECIFIED specs gives its natural size, which sets the scale start and pivot.
                bubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int w = bubbleView.getMeasuredWidth();
                int h = bubbleView.getMeasuredHeight();
                AnimationSet animationSet = getAddBubbleAnimationSet(w, h, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isInAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isInAnimation = false;
                        setContentVisible();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The content stays hidden until onAnimationEnd calls setContentVisible.
                setContentInvisible();
                bubbleView.startAnimation(animationSet);
            }
        }
    }

    /**
     * Cancels any view animation on each child before removing all of them.
     */
    private void removeOtherViews(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            view.clearAnimation();
        }
        parent.removeAllViews();
    }


    /**
     * The scale runs from (0.66*h/w, 0.66) to full size, pivoting at the bottom-center pixel (w/2,
     * h). With w=300 and h=100 it starts at x 0.22 and y 0.66, so the bubble begins as a 66 x 66
     * px square and widens to 300 x 100.
     */
    private AnimationSet getAddBubbleAnimationSet(int w, int h, Animation.AnimationListener listener) {
        // start
        float ax = 0.66f * h / w;
        float ay = 0.66f;
        // end
        float bx = 1.0f;
        float by = 1.0f;

        final ScaleAnimation scaleAnimation = new ScaleAnimation(ax, bx, ay, by, w / 2, h);
        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
        alphaAnimation.setDuration(alphaDuration);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // Passing false lets each child animation keep its own interpolator and duration, both 400
        // ms here.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(listener);

        return animationSet;
    }


}
