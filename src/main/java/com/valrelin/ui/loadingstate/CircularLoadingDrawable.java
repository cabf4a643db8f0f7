/*
 * Draws a loading circle whose arc turns through 360 degrees while its sweep swings between the
 * minimum and maximum angles, changing color at each swing, and can end it with a success picture.
 * Two ValueAnimators set currentRotation and currentSweepAngle, and the rotation one requests each
 * redraw. draw hands the canvas to a LoadingLineDrawable delegate; LoadingDrawableBase.drawArc
 * reads rotation, sweep, color and bounds back through the package-private getters and
 * getDrawBounds. A static success bitmap, when set, is drawn instead. Build it with Builder, then
 * call start, showSuccess and startLoading; start and stop do nothing when already in that state.
 */
package com.valrelin.ui.loadingstate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.valrelin.base.ui.R;

/**
 * The loading circle of the pay pages: an arc that turns while its sweep grows and shrinks between
 * the minimum and maximum angles, cycling through its colors, over an optional background disc.
 * {@link #showSuccess} ends the loading with a success picture, animated (a filled circle with a
 * check mark, drawn by {@link LoadingLineDrawable}) or shown as it is.
 */
public class CircularLoadingDrawable extends Drawable implements Animatable, LoadingDrawableHost {

    /** How the circle looks and moves. */
    public static class Options {
        /**
         * Also sets the inset in onBoundsChange, so the stroke stays inside the bounds.
         */
        public float strokeWidth;
        /** 1: round stroke ends; else butt. */
        public int capStyle = 1;
        /**
         * Cycled by colorIndex; Builder always leaves at least one entry, which the modulo in
         * getCurrentColor relies on.
         */
        public int[] colors;
        /**
         * 0 means no background disc, since drawBackground skips that value.
         */
        public int backgroundColor;
        /**
         * The sweep animator runs from this to maxSweepAngle and back, in degrees.
         */
        public int minSweepAngle;
        public int maxSweepAngle;
        /**
         * Speeds divide the base durations, and values below 0.1 count as 0.1.
         */
        public float sweepSpeed = 1.0f;
        public float rotationSpeed = 1.0f;
        /** Whether success is shown with the check-mark animation. */
        public boolean animated;
    }

    /**
     * Time for one full turn at rotationSpeed 1; at 2 a turn takes 1000 ms.
     */
    private static final long ROTATION_DURATION = 2000L;
    private static final long SWEEP_DURATION = 600L;

    private final Options options;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawBounds = new RectF();
    /**
     * Does the loading and success drawing; it gets this drawable both as parent and as host.
     */
    private final LoadingLineDrawable delegate;

    private ValueAnimator rotationAnimator;
    private ValueAnimator sweepAnimator;
    private float currentRotation;
    private float currentSweepAngle;
    /**
     * Raised at each repeat of the sweep animator, so the color changes each time the sweep
     * reaches its minimum or maximum.
     */
    private int colorIndex;
    /**
     * Lets start and stop return early, so animators are not made twice or cancelled twice.
     */
    private boolean running;
    /** A success picture shown as it is (no animation); null otherwise. */
    private Bitmap staticSuccess;

    private CircularLoadingDrawable(Context context, Options options) {
        this.options = options;
        // Starting at the minimum keeps the first frame before start a short arc.
        this.currentSweepAngle = options.minSweepAngle;
        this.delegate = new LoadingLineDrawable(context, this, this, null);
    }

    public Options getOptions() {
        return options;
    }

    public void setCallback(LoadingCallback callback) {
        delegate.setCallback(callback);
    }

    /** Ends the loading with the success picture, animated or as it is. */
    public void showSuccess(Bitmap bitmap, boolean anim) {
        // Cancels the arc's animators before the success picture takes over.
        stop();
        if (anim) {
            staticSuccess = null;
            delegate.setBitmap(bitmap);
        } else {
            // draw scales this to the bounds and shows it in place of anything the delegate would
            // draw.
            staticSuccess = bitmap;
        }
        invalidateSelf();
    }

    /** Back from success to the turning arc. */
    public void startLoading() {
        staticSuccess = null;
        // Clears the delegate's success state before the animators restart.
        delegate.reset();
        start();
    }

    float getCurrentRotation() {
        return currentRotation;
    }

    float getCurrentSweepAngle() {
        // At least one degree, so the arc still shows when the sweep value is 0.
        return Math.max(1f, currentSweepAngle);
    }

    int getCurrentColor() {
        // Example: with three colors, colorIndex 4 picks colors[1].
        return options.colors[colorIndex % options.colors.length];
    }

    @Override
    public RectF getDrawBounds() {
        return drawBounds;
    }

    @Override
    public void invalidate() {
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Half the stroke on each side: bounds 0 to 100 with stroke 8 give an arc box of 4 to 96.
        float inset = options.strokeWidth / 2f;
        drawBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void draw(Canvas canvas) {
        // A static success picture is drawn instead of the delegate's drawing.
        if (staticSuccess != null) {
            canvas.drawBitmap(staticSuccess, null, getBounds(), paint);
            return;
        }
        delegate.drawLoading(canvas, paint);
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // Example: rotationSpeed 0 is clamped to 0.1, so a turn takes 20000 ms.
        rotationAnimator.setDuration((long) (ROTATION_DURATION / Math.max(0.1f, options.rotationSpeed)));
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRotation = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        sweepAnimator = ValueAnimator.ofFloat(options.minSweepAngle, options.maxSweepAngle);
        sweepAnimator.setDuration((long) (SWEEP_DURATION / Math.max(0.1f, options.sweepSpeed)));
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes the sweep grow then shrink, and each repeat is one change of direction.
        sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // No invalidate here, because the rotation animator's updates already redraw while
                // both run.
                currentSweepAngle = (float) animation.getAnimatedValue();
            }
        });
        sweepAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                colorIndex++;
            }
        });
        rotationAnimator.start();
        sweepAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (rotationAnimator != null) {
            // cancel, unlike end, does not jump to the final value, so rotation and sweep stay
            // where they stopped.
            rotationAnimator.cancel();
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Makes the drawable; what is not set keeps the pay pages' default look. */
    public static class Builder {
        private final Context context;
        private final Options options = new Options();

        public Builder(Context context) {
            this(context, false);
        }

        /** editMode: the layout editor's preview, with the default look. */
        public Builder(Context context, boolean editMode) {
            this.context = context;
            // Defaults: stroke width and color from resources, and a sweep from 20 to 300 degrees.
            options.strokeWidth = context.getResources().getDimension(R.dimen.didipay_loading_default_stroke_width);
            options.colors = new int[]{context.getResources().getColor(R.color.color_FC9153)};
            options.minSweepAngle = 20;
            options.maxSweepAngle = 300;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            options.sweepSpeed = sweepSpeed;
            return this;
        }

        public Builder rotationSpeed(float rotationSpeed) {
            options.rotationSpeed = rotationSpeed;
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            options.strokeWidth = strokeWidth;
            return this;
        }

        public Builder minSweepAngle(int minSweepAngle) {
            options.minSweepAngle = minSweepAngle;
            return this;
        }

        public Builder maxSweepAngle(int maxSweepAngle) {
            options.maxSweepAngle = maxSweepAngle;
            return this;
        }

        public Builder animated(boolean animated) {
            options.animated = animated;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            options.backgroundColor = backgroundColor;
            return this;
        }

        public Builder color(int color) {
            options.colors = new int[]{color};
            return this;
        }

        public Builder colors(int[] colors) {
            // A null or empty array leaves the current colors in place.
            if (colors != null && colors.length > 0) {
                options.colors = colors;
            }
            return this;
        }

        public CircularLoadingDrawable build() {
            // The drawable keeps this Builder's Options object itself, so later Builder calls
            // still change it.
            return new CircularLoadingDrawable(context, options);
        }
    }
}
