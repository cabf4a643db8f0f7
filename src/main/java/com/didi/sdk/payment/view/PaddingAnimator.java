/*
 * Animates a view's top padding from start to end over the given milliseconds by running an
 * integer animator from 1 to 100 and turning each step into a fraction for IntEvaluator.
 */
package com.didi.sdk.payment.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

@Deprecated
public class PaddingAnimator {

    public static void animatePadding(final View target, final int start, final int end, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Because the animator runs over 1..100, the first frame uses fraction 0.01, not
                // 0; at value 50 the padding is start + 0.5 * (end - start).
                float fraction = ((Integer) animation.getAnimatedValue()) / 100.0f;
                int padding = evaluator.evaluate(fraction, start, end);
                // Each frame keeps the left and right padding and sets the bottom padding to 0.
                target.setPadding(target.getPaddingLeft(), padding, target.getPaddingRight(), 0);
                target.requestLayout();
            }
        });

        valueAnimator.setDuration(duration).start();
    }
}
