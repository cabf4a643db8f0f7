/*
 * Draws a circular loading indicator that switches to a success mark. Until setBitmap is called,
 * drawLoading paints the background and the arc. After that it paints a filled circle, a shrinking
 * white circle and two white line segments that dip and then rise. setBitmap starts an AnimatorSet
 * whose three animators grow circleRadius, then lineLeft, then lineRight; each update invalidates
 * the host so that drawLines reads the new value. When the set ends, the shared listener calls the
 * callback's onAnimEnd.
 */
package com.valrelin.ui.loadingstate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

public class LoadingLineDrawable extends LoadingDrawableBase {
    private LoadingCallback callback;
    private float lineLeft = 0;
    private float lineRight = 0;
    private float circleRadius = 0;
    private Paint linePaint = null;
    private Paint circlePaint = null;
    private Paint circleFillPaint = null;
    /**
     * Created on the first startAnimation and reused by every later set; it reads callback only
     * when a set ends, so a setCallback call made after starting still takes effect.
     */
    private LoadingAnimatorListener animationListener;

    public LoadingLineDrawable(Context context, CircularLoadingDrawable parent, LoadingDrawableHost host, LoadingCallback callback) {
        super(context, parent, host);
        this.callback = callback;
    }

    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        successBitmap = bitmap;
        startTime = System.currentTimeMillis();
        showCircle = true;
        RectF rectF = host.getDrawBounds();
        // Integer division halves the width: a width of 101 gives a radius of 50.
        startAnimation((int) (rectF.right - rectF.left) / 2);

    }

    @Override
    public void drawLoading(Canvas canvas, Paint paint) {
        RectF rectF = host.getDrawBounds();
        // Both center offsets use the width, so the bounds are treated as square; width 100 at
        // left 10 and top 20 gives center (60, 70) and radius 50.
        int radius = (int) (rectF.right - rectF.left) / 2;
        int circleX = (int) (rectF.left + (rectF.right - rectF.left) / 2);
        int circleY = (int) (rectF.top + (rectF.right - rectF.left) / 2);
        drawBackground(canvas, paint, circleX, circleY, radius, !showCircle);
        if (showCircle) {
            drawLines(canvas, radius);
        } else {
            drawArc(canvas);
        }
    }

    private void drawLines(Canvas canvas, float radius) {
        // Success shapes are placed around (radius, radius), not the bounds' left and top. With
        // radius 50, halfRadius is 25 and the stroke starts at (27.5, 50).
        float halfRadius = radius / 2;
        float startX = halfRadius * 1.1f;
        float startY = radius;
        // Once the set has ended, line lengths are capped at halfRadius, so if the bounds shrink
        // after the animation (for example width 100 to 80), lineLeft drops from 25 to 20.
        if (animationListener != null && !animationListener.isStarted()) {
            if (lineLeft >= halfRadius) {
                lineLeft = halfRadius;
            }
        }
        // End of the first segment: at lineLeft 25 and radius 50 it is (45, 67.5).
        float disLeftX1 = (halfRadius + lineLeft) * 0.9f;
        float disLeftY1 = (lineLeft + radius) * 0.9f;
        if (circleRadius > 0) {
            Path path = new Path();
            path.addCircle(radius, radius,
                    radius, Path.Direction.CCW);
            canvas.clipPath(path);
            canvas.drawPath(path, getCirclePaint());

            Path path2 = new Path();
            // The white circle shrinks as circleRadius grows, from strokeWidth plus radius at 0
            // down to nothing at 2 × radius.
            path2.addCircle(startX, startY,
                    (options.strokeWidth + radius) * (1 - (circleRadius / (radius * 2f))), Path.Direction.CCW);
            canvas.drawPath(path2, getCircleFillPaint(radius));
        }

        if (lineLeft > 0) {
            canvas.drawLine(startX, startY, disLeftX1, disLeftY1,
                    getLinePaint(radius));
        }

        if (lineRight > 0) {
            // Fixed end of the second segment, which is (75, 37.5) for radius 50.
            float disRightX1 = radius * 1.5f;
            float disRightY1 = disRightX1 / 2f;
            if (animationListener != null && !animationListener.isStarted()) {
                if (lineRight >= halfRadius) {
                    lineRight = halfRadius;
                }
            }
            // rate runs from 0 to 1, moving the second segment's end from the first segment's end
            // to the fixed point.
            float rate = lineRight / halfRadius;
            float line2X = (disRightX1 - disLeftX1) * rate + disLeftX1;
            float line2Y = (disRightY1 - disLeftY1) * rate
                    + disLeftY1;
            canvas.drawLine(disLeftX1, disLeftY1,
                    line2X, line2Y,
                    getLinePaint(radius));
        }
    }

    public void startAnimation(float radius) {
        ValueAnimator lineAnimationLeft = ValueAnimator
                .ofFloat(0.0f, radius / 2f);
        lineAnimationLeft
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lineLeft = (float) animation.getAnimatedValue();
                        Log.i("lineValueLeft", lineLeft + "");
                        host.invalidate();
                    }
                });
        ValueAnimator lineAnimationRight = ValueAnimator
                .ofFloat(0.0f, radius / 2f);
        lineAnimationRight
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lineRight = (float) animation.getAnimatedValue();
                        Log.i("lineValueRight", lineRight + "");
                        host.invalidate();
                    }
                });
        ValueAnimator changeAnimation = ValueAnimator
                .ofFloat(0.0f, radius * 2f);
        changeAnimation
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        circleRadius = (float) animation.getAnimatedValue();
                        host.invalidate();
                    }
                });

        AnimatorSet set = new AnimatorSet();
        // The order is changeAnimation, then the left line, then the right line; setDuration on
        // the set gives each child 300 ms, so 900 ms in all.
        set.play(lineAnimationLeft).after(changeAnimation);
        set.play(lineAnimationRight).after(lineAnimationLeft);
        set.setDuration(300);
        if (animationListener == null) {
            animationListener = new LoadingAnimatorListener() {
                @Override
                protected void onAnimationFinished(Animator animation) {
                    super.onAnimationFinished(animation);
                    if (callback != null) {
                        callback.onAnimEnd();
                    }
                }
            };
        }
        set.addListener(animationListener);
        set.start();
    }

    private Paint getCirclePaint() {
        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setStrokeWidth(options.strokeWidth);
            circlePaint.setStrokeCap(options.capStyle == 1?
                    Paint.Cap.ROUND : Paint.Cap.BUTT);
            // Built once with the first color in options.colors, which must be non-empty; later
            // changes to the options do not reach this paint.
            circlePaint.setColor(options.colors[0]);
        }

        return circlePaint;
    }


    private Paint getCircleFillPaint(float radius) {
        if (circleFillPaint == null) {
            circleFillPaint = new Paint();
            circleFillPaint.setAntiAlias(true);
            circleFillPaint.setStyle(Paint.Style.FILL);
            circleFillPaint.setStrokeWidth(options.strokeWidth);
            circleFillPaint.setStrokeCap(options.capStyle == 1 ?
                    Paint.Cap.ROUND : Paint.Cap.BUTT);
            circleFillPaint.setColor(Color.WHITE);
        }

        if (circleFillPaint != null) {
            // The width is reset to radius / 6 on each call, overriding options.strokeWidth.
            circleFillPaint.setStrokeWidth(radius / 3f / 2f);
        }

        return circleFillPaint;
    }


    private Paint getLinePaint(float radius) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(radius / 3f / 2f);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setColor(Color.WHITE);
        }
        // The line is thinner while the set runs, radius / 8, and radius / 6 once it stops: 6.25
        // against about 8.33 at radius 50.
        if (animationListener != null && animationListener.isStarted()) {
            linePaint.setStrokeWidth(radius / 4f / 2f);
        } else {
            linePaint.setStrokeWidth(radius / 3f / 2f);
        }

        return linePaint;
    }
}
