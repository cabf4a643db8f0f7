// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.sdk.map.mappoiselect.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The departure pin shown over the map centre: a plain round head (a placeholder shape) that
 * pulses while the place under it loads and jumps once to draw the eye.
 */
public class DepartureMarkerView extends View {

    /** Hears the end of a jump. */
    public interface AnimationFinishListener {
        void onFinish();
    }

    private static final int SIZE_DP = 24;
    private static final int PIN_COLOR = 0xFF1A9E5F;

    private ObjectAnimator loadingAnimator;

    public DepartureMarkerView(Context context) {
        super(context);
        GradientDrawable head = new GradientDrawable();
        head.setShape(GradientDrawable.OVAL);
        head.setColor(PIN_COLOR);
        head.setStroke(dp(3), 0xFFFFFFFF);
        setBackground(head);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(dp(SIZE_DP), dp(SIZE_DP));
    }

    /** Pulses until {@link #setNormal()}. */
    public void startLoading() {
        if (loadingAnimator != null) {
            return;
        }
        loadingAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f);
        loadingAnimator.setDuration(500);
        loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
    }

    public void setNormal() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        setAlpha(1f);
    }

    /** Jumps up and back once; the listener hears the end (it may be null). */
    public void startJump(final AnimationFinishListener listener) {
        ObjectAnimator jump = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -dp(12), 0f);
        jump.setDuration(400);
        jump.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        jump.start();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
