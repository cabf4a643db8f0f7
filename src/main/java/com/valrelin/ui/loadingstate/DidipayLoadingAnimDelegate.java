/*
 * Draws a round loading indicator and, after changeToSuccess, an animated success check mark.
 * changeToSuccess sets successState and calls startAnima, which runs three ValueAnimators in
 * sequence. The first grows lineValue to fill the disc, then lineValueLeft draws the short stroke,
 * then lineValueRight draws the long stroke. Each update invalidates the parent, which calls draw
 * again. draw paints the background and then picks the success or loading branch. The paints are
 * created lazily and adjusted on each call, and a shared listener reports the end of the sequence
 * to the callback.
 */
package com.valrelin.ui.loadingstate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

/**
 * 成功动画的渲染类.
 */

public class DidipayLoadingAnimDelegate extends DidipayLoadingBaseDelegate {
    //左边那个线段实时的变化的值
    private float lineValueLeft = 0;
    //右边那个线段实时的变化的值
    private float lineValueRight = 0;

    /**
     * Runs from 0 to twice the radius and drives how far the coloured disc has been revealed.
     */
    private float lineValue = 0;

    private Paint linePaint = null;

    private Paint progressPaint = null;

    private Paint progressPaintWhite = null;

    /**
     * The listener reads this field only when the sequence ends, so replacing it mid-animation
     * changes who gets onAnimEnd.
     */
    public void setCallback(DidipayLoadingbarAnimCallback callback) {
        this.callback = callback;
    }

    private DidipayLoadingbarAnimCallback callback;

    private DidipayLoadingAnimatorListener loadingAnimatorListener;

    public DidipayLoadingAnimDelegate(Context context, DidipayLoadingDrawable parent, DidipayLoadingOptions DidipayLoadingOptions, DidipayLoadingbarAnimCallback finishCallback) {
        super(context, parent, DidipayLoadingOptions);
        this.callback = finishCallback;
    }

    @Override
    public void changeToSuccess(Bitmap bitmap) {
        // Setting successState switches draw from the loading view to the check mark from the next
        // frame on.
        this.successIcon = bitmap;
        this.startShowSuccessTime = System.currentTimeMillis();
        successState = true;

        RectF rect = mParent.getDrawableBoundsReal();
        // The radius is half the bounds width, e.g. 120 px wide gives 60.
        int mRadius = (int) ((rect.right - rect.left) / 2);

        startAnima(mRadius);
    }


    /**
     * 绘制图形界面.
     *
     * @param canvas the canvas
     * @param paint  the paint used for the background
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        //绘制背景色
        RectF rect = mParent.getDrawableBoundsReal();
        int mRadius = (int) ((rect.right - rect.left) / 2);

        int centreX = (int) (rect.left + ((rect.right - rect.left) / 2));
        int centreY = (int) (rect.top + ((rect.right - rect.left) / 2));
        initBackground(canvas, paint, centreX, centreY, mRadius, !successState);
        if (successState) {
            drawSuccessIcon(canvas, mRadius);
        } else {
            drawLoadingView(canvas);
        }
    }


    /**
     * Coordinates are relative to a 2r box. For r = 60 the check runs from (33,60) to (54,81),
     * then up to (90,45).
     */
    private void drawSuccessIcon(Canvas canvas, float mRadius) {
        float startX_L = mRadius / 2 * 1.1f;
        float startY_L = mRadius * 1.0f;
        // The animators' range came from the radius at startAnima. If the bounds shrank since
        // then, this caps the stored value at the current half-radius once the listener no longer
        // reports started.
        if (loadingAnimatorListener != null && !loadingAnimatorListener.isStarted() && lineValueLeft >= mRadius / 2) {
            lineValueLeft = mRadius / 2;
        }
        float stopX_L = (mRadius / 2 + lineValueLeft) * 0.9f;
        float stopY_L = (mRadius + lineValueLeft) * 0.9f;

        if (lineValue > 0) {
            // rate goes 0 to 1. For r = 60 and borderWidth 4, lineValue 60 gives rate 0.5, so the
            // white circle has radius 32 and keeps shrinking to reveal the filled disc.
            float rate = lineValue / (mRadius * 2);
            Path path = new Path();
            path.addCircle(mRadius, mRadius, mRadius, Path.Direction.CCW);
            // The clip stays on the canvas for the rest of this call, so both strokes below are
            // also cut to the disc.
            canvas.clipPath(path);
            canvas.drawPath(path, getProgressPaint());

            path = new Path();
            path.addCircle(startX_L, startY_L, (mRadius + mDidipayLoadingOptions.borderWidth) * (1 - rate), Path.Direction.CCW);
            canvas.drawPath(path, getProgressPaintWhite(mRadius));
        }
        if (lineValueLeft > 0) {
            canvas.drawLine(startX_L, startY_L, stopX_L, stopY_L, getLinePaint(mRadius));
        }

        if (lineValueRight > 0) {
            float endX = mRadius * 1.5f;
            float endY = 1.5f * mRadius / 2;
            if (loadingAnimatorListener != null && !loadingAnimatorListener.isStarted() && lineValueRight >= mRadius / 2) {
                lineValueRight = mRadius / 2;
            }
            // The fraction of the long stroke drawn so far scales the offset from the joint toward
            // (endX, endY).
            float rate = lineValueRight / (mRadius / 2);
            float value = (endX - stopX_L) * rate;
            float value1 = (endY - stopY_L) * rate;
            canvas.drawLine(stopX_L, stopY_L, stopX_L + value, stopY_L + value1, getLinePaint(mRadius));
        }
    }

    public void startAnima(float mRadius) {
        ValueAnimator va_L = ValueAnimator.ofFloat(0, mRadius / 2);
        va_L.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineValueLeft = (float) animation.getAnimatedValue();
                Log.i("lineValueLeft", "" + lineValueLeft);
                mParent.invalidate();
            }
        });

        ValueAnimator va_R = ValueAnimator.ofFloat(0, mRadius / 2);
        va_R.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineValueRight = (float) animation.getAnimatedValue();
                Log.i("lineValueRight", "" + lineValueRight);

                mParent.invalidate();
            }
        });

        ValueAnimator va = ValueAnimator.ofFloat(0, mRadius * 2);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineValue = (float) animation.getAnimatedValue();
                mParent.invalidate();
            }
        });


        AnimatorSet animatorSet = new AnimatorSet();
        // The disc fill runs first, then the left stroke, then the right, so the check is drawn
        // only after the disc is filled.
        animatorSet.play(va_L).after(va);
        animatorSet.play(va_R).after(va_L);
        // AnimatorSet applies this duration to each child, so the whole sequence takes about 900
        // ms.
        animatorSet.setDuration(300);

        // The listener is created once and reused, so isStarted reflects the latest sequence for
        // the clamps and stroke width in the draw code.
        if (loadingAnimatorListener == null) {
            loadingAnimatorListener = new DidipayLoadingAnimatorListener() {

                @Override
                protected void onPreAnimationEnd(Animator animation) {
                    super.onPreAnimationEnd(animation);
                    if (callback != null) {
                        callback.onAnimEnd();
                    }
                }
            };
        }

        animatorSet.addListener(loadingAnimatorListener);
        animatorSet.start();
    }

    private Paint getProgressPaint() {
        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.FILL);
            progressPaint.setStrokeWidth(mDidipayLoadingOptions.borderWidth);
            // A ROUND cap is used only when style is 1; the fill colour is the first of the
            // configured colours.
            progressPaint.setStrokeCap(mDidipayLoadingOptions.style == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            progressPaint.setColor(mDidipayLoadingOptions.colors[0]);
        }
        return progressPaint;
    }

    private Paint getProgressPaintWhite(float mRadius) {
        if (progressPaintWhite == null) {
            progressPaintWhite = new Paint();
            progressPaintWhite.setAntiAlias(true);
            progressPaintWhite.setStyle(Paint.Style.FILL);
            progressPaintWhite.setStrokeWidth(mDidipayLoadingOptions.borderWidth);
            progressPaintWhite.setStrokeCap(mDidipayLoadingOptions.style == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            progressPaintWhite.setColor(0xffffffff);
        }
        if (progressPaintWhite != null) {
            // Stroke width is reset from the current radius on every call, not only when the paint
            // is created.
            progressPaintWhite.setStrokeWidth(mRadius / 6);
        }
        return progressPaintWhite;
    }

    private Paint getLinePaint(float mRadius) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(mRadius / 6);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setColor(0xffffffff);
        }
        // The stroke is thinner while the sequence runs and wider afterwards, e.g. 7.5 px versus
        // 10 px for r = 60.
        if (loadingAnimatorListener != null && loadingAnimatorListener.isStarted()) {
            linePaint.setStrokeWidth(mRadius / 8);
        } else {
            linePaint.setStrokeWidth(mRadius / 6);
        }
        return linePaint;
    }

}
