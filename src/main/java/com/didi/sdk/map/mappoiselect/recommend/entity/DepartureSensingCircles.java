/*
 * Draws a ripple on the map. start first hides any ripple already shown, then adds a zero-radius
 * circle at the point and runs a ValueAnimator from 0 to 1. Each frame sets the radius to radius
 * times the fraction and fades the fill alpha toward zero. show repeats until hide is called,
 * while showTransientCircles plays one period and then hides itself. circle and animator are the
 * shared state; hide clears both, so isShow reports false after it.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.Map;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.R;

/**
 * The ripple drawn around a recommended departure: a circle on the map that grows and fades out
 * over a period, again and again until hidden (or once, for a transient ripple).
 */
public class DepartureSensingCircles {

    /** The period in ms of a transient ripple. */
    public static final long TIME_TRANSIEN_PERIOD = 1000L;
    /**
     * Default period for show: each grow-and-fade cycle lasts 2000 ms.
     */
    private static final long TIME_PERIOD = 2000L;
    /**
     * Default largest radius, in the same metres as radius.
     */
    private static final float DEFAULT_RADIUS = 30f;

    private final Context context;
    private final Map map;
    private final int colorRes;
    private final long period;
    /** The largest radius in metres. */
    private final float radius;
    private Circle circle;
    private ValueAnimator animator;

    public DepartureSensingCircles(Context context, Map map) {
        this(context, map, R.color.mappoiselect_departure_sensing_circle, TIME_PERIOD, DEFAULT_RADIUS);
    }

    public DepartureSensingCircles(Context context, Map map, int colorRes, long period, float radius) {
        this.context = context;
        this.map = map;
        this.colorRes = colorRes;
        this.period = period;
        this.radius = radius;
    }

    /** Starts the repeating ripple at the point. */
    public void show(LatLng latLng) {
        start(latLng, ValueAnimator.INFINITE);
    }

    /** One ripple at the point, which then goes away. */
    public void showTransientCircles(LatLng latLng) {
        // A repeat count of 0 makes the animator run exactly once.
        start(latLng, 0);
    }

    public boolean isShow() {
        return circle != null;
    }

    public void hide() {
        // The field is cleared before cancel. cancel fires onAnimationEnd, which for a transient
        // ripple calls hide again; that nested call then finds animator null and does not cancel a
        // second time.
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
        if (circle != null && map != null) {
            map.remove(circle);
        }
        circle = null;
    }

    private void start(LatLng latLng, int repeatCount) {
        // Removing any previous ripple first keeps at most one circle per instance on the map.
        hide();
        if (map == null || latLng == null || context == null) {
            return;
        }
        final int color = context.getResources().getColor(colorRes);
        // Starts at radius 0 with no stroke, so the first frame grows from the centre.
        circle = map.addCircle(new CircleOptions().center(latLng).radius(0).fillColor(color)
                .strokeColor(Color.TRANSPARENT).strokeWidth(0));
        if (circle == null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(period);
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // A frame that arrives after hide finds circle null and does nothing.
                if (circle == null) {
                    return;
                }
                circle.setRadius(radius * fraction);
                // With a colour alpha of 200 at fraction 0.25, the alpha is (int)(200 × 0.75) =
                // 150, and the default radius becomes 30 × 0.25 = 7.5.
                int alpha = (int) (Color.alpha(color) * (1f - fraction));
                circle.setFillColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
            }
        });
        // Only the one-shot ripple removes itself when it ends; the repeating one stays until hide
        // is called.
        if (repeatCount == 0) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    hide();
                }
            });
        }
        animator.start();
    }
}
