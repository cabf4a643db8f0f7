/*
 * Draws three grey dots in a row and animates them as a loading indicator, with no drawable
 * resources. The constructor starts a PointAnimation that repeats every 600 ms. On each frame it
 * hands its linear time, from 0 to 1, to setProgress, which stores it and invalidates, and onDraw
 * then paints the dots for that progress. The dots only get a size once onLayout has run, because
 * the radius, spacing and vertical center all come from the view's width and height.
 */
package com.didi.sdk.map.mapbusiness.departure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;

/**
 * Three-dot loading indicator drawn directly on the canvas.
 */
public class PointProgress extends View {
    /**
     * Grey channel values used for each of R, G and B. 0xEE is the lighter resting shade and 0xCC
     * the darker shade a dot reaches at full size, so the fade spans 0x22 = 34 steps.
     */
    private int colorStart = 0xEE;
    private int colorEnd = 0xCC;
    private Paint paint = null;
    /**
     * These geometry fields stay 0 until onLayout fills them, so a draw before the first layout
     * paints zero-radius circles.
     */
    private int dotRadius = 0;
    private int startX = 0; // x coordinate of the first dot
    private int dotStep = 0; // distance between two dots
    private int centerY = 0;
    private float progress = 0;

    public PointProgress(Context context) {
        this(context, null);
    }

    public PointProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        startAnimation(new PointAnimation(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        // The width is split into 24 units: the dots sit at 3, 12 and 21 units and rest at a
        // radius of 2 units. For example, width 240 gives unit 10, radius 20 and centers 30, 120
        // and 210, and an outer dot grown to 3 units (30) just reaches the edge.
        float itemWidth = width / 24f;
        dotRadius = (int) (itemWidth * 2f);
        startX = (int) (itemWidth * 3f);
        dotStep = (int) (itemWidth * 9f);
        centerY = getHeight() / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    private void drawDots(Canvas canvas) {
        final int colorDiff = colorStart - colorEnd;
        // How much a growing dot adds: its radius goes from dotRadius up to startX, for example
        // from 20 to 30 at width 240.
        final int startCenterDiff = startX - dotRadius;
        if (progress <= 0.33333334f) { // first third of the cycle
            // piece runs from 0 to 1 inside each third. At progress 1/6 it is 0.5, giving a color
            // change of 17, so the growing dot is 0xEE - 17 = 0xDD with radius 25 at width 240.
            final float piece = progress / 0.33333334f;
            float changeColor = colorDiff * piece;
            int rightC1 = (int) (colorStart - changeColor);
            paint.setColor(Color.argb(0xFF, rightC1, rightC1, rightC1)); // first dot grows and darkens
            canvas.drawCircle(startX, centerY, dotRadius + startCenterDiff * piece, paint);
            paint.setColor(Color.argb(0xFF, colorStart, colorStart, colorStart)); // second dot stays as it is
            canvas.drawCircle(startX + dotStep, centerY, dotRadius, paint);
            // third dot shrinks and lightens
            int rightC3 = (int) (colorEnd + changeColor);
            paint.setColor(Color.argb(0xFF, rightC3, rightC3, rightC3));
            // The third dot shrinks from startX back to dotRadius, starting where it ended at full
            // size in the last third, so the cycle loops without a jump.
            canvas.drawCircle(startX + dotStep * 2, centerY, startX - startCenterDiff * piece, paint);
        } else if (progress > 0.33333334f && progress <= 0.6666667f) { // second third of the cycle
            float piece = (progress - 0.33333334f) / 0.33333334f;
            float changeColor = colorDiff * piece;
            // first dot shrinks and lightens
            int rightC1 = (int) (colorEnd + changeColor);
            paint.setColor(Color.argb(0xFF, rightC1, rightC1, rightC1));
            canvas.drawCircle(startX, centerY, startX - startCenterDiff * piece, paint);
            // second dot grows and darkens
            int rightC2 = (int) (colorStart - changeColor);
            paint.setColor(Color.argb(0xFF, rightC2, rightC2, rightC2));
            canvas.drawCircle(startX + dotStep, centerY, dotRadius + startCenterDiff * piece, paint);
            // third dot stays as it is
            paint.setColor(Color.argb(0xFF, colorStart, colorStart, colorStart));
            canvas.drawCircle(startX + dotStep * 2, centerY, dotRadius, paint);
        } else { // last third of the cycle
            float piece = (progress - 0.6666667f) / 0.33333334f;
            float changeColor = colorDiff * piece;
            // first dot stays as it is
            paint.setColor(Color.argb(0xFF, colorStart, colorStart, colorStart));
            canvas.drawCircle(startX, centerY, dotRadius, paint);
            // second dot shrinks and lightens
            int rightC2 = (int) (colorEnd + changeColor);
            paint.setColor(Color.argb(0xFF, rightC2, rightC2, rightC2));
            canvas.drawCircle(startX + dotStep, centerY, startX - startCenterDiff * piece, paint);
            // third dot grows and darkens
            int rightC3 = (int) (colorStart - changeColor);
            paint.setColor(Color.argb(0xFF, rightC3, rightC3, rightC3));
            canvas.drawCircle(startX + dotStep * 2, centerY, dotRadius + startCenterDiff * piece, paint);
        }
    }

    /**
     * Called by the animation on each frame; invalidate schedules onDraw with the new value.
     */
    private void setProgress(float position) {
        this.progress = position;
        invalidate();
    }

    static class PointAnimation extends Animation {
        private static int DURATION_MS = 600;
        /**
         * Held weakly so the never-ending animation does not keep the view reachable; once the
         * view is collected, the frames do nothing.
         */
        private WeakReference<PointProgress> progressRef = null;

        private PointAnimation(PointProgress progress) {
            this.progressRef = new WeakReference<PointProgress>(progress);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            // 600 ms per cycle, restarted forever, with a linear interpolator so interpolatedTime
            // equals the elapsed fraction and the dots change at constant speed.
            setDuration(DURATION_MS);
            setRepeatCount(Animation.INFINITE);// repeat forever
            setRepeatMode(Animation.RESTART);// start over from the beginning on each repeat
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            PointProgress progress = progressRef.get();
            if (progress != null) {
                progress.setProgress(interpolatedTime);
            }
        }
    }
}
