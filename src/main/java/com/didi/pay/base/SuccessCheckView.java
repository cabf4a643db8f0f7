/*
 * Custom view that animates a stroked circle and then a check mark inside it, each over one
 * second. The constructor prepares the paint and circle animator and posts initPath so the path is
 * built once the view has a width; startAnimation applies colour and stroke width and starts the
 * circle. Both phases share progress, pathMeasure and pathLength: onDraw draws the measured path
 * up to progress, and when the circle ends the measure switches to the check path and a second
 * animator reruns progress while the finished circle is drawn whole. Running animators are
 * cancelled on detach.
 */
package com.didi.pay.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.pay.R;

/**
 * 勾号+圆形
 */

public class SuccessCheckView extends View {

    /**
     * Holds a colour resource id, not a colour value: startAnimation resolves it through
     * getResources().getColor, so setColor must be given a resource id.
     */
    private int color = R.color.color_FF7F41;
    /**
     * Stroke width in pixels; like the colour, it reaches the paint only when startAnimation runs.
     */
    private float strokeWidth = 8;

    private int viewSize;
    private Path circlePath, checkPath;
    private PathMeasure pathMeasure;
    /**
     * Length of whichever path pathMeasure currently holds: the circle during the first phase, the
     * check after buildCheckPath.
     */
    private float pathLength;
    private float progress;
    private Paint paint;
    private ValueAnimator checkAnimator, circleAnimator;
    private boolean circleDrawn;

    public SuccessCheckView(Context context) {
        this(context,null);
    }

    public SuccessCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuccessCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initCircleAnimator();
        // Deferred with post because getWidth is still 0 inside the constructor; until it runs
        // checkPath stays null and onDraw draws nothing.
        post(new Runnable() {
            @Override
            public void run() {
                initPath();
            }
        });
    }

    public void startAnimation(){
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(color));
        circleAnimator.start();
    }

    public void setColor(int color){
        this.color = color;
    }

    public void setStrokeWidth(float width){
        this.strokeWidth = width;
    }

    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
    }

    private void initPath(){
        viewSize = getWidth();
        circlePath = new Path();
        // Radius is two thirds of half the width; for a 150 px view, viewSize/2 is the integer 75,
        // so the centre is (75,75) and the radius 75/3*2 = 50.
        circlePath.addCircle(viewSize/2, viewSize/2, viewSize/2/3.0F*2.0F, Path.Direction.CW);
        pathMeasure = new PathMeasure();
        pathMeasure.setPath(circlePath,false);
        pathLength = pathMeasure.getLength();
        checkPath = new Path();
    }

    private void initCircleAnimator(){
        circleAnimator = ValueAnimator.ofFloat(0,1);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float)animation.getAnimatedValue();
                invalidate();
            }
        });
        circleAnimator.setDuration(1000);
        circleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        circleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Order matters: the flag makes onDraw paint the full circle, then the check path
                // replaces the circle in pathMeasure before the second animator restarts progress
                // at 0.
                circleDrawn = true;
                initCheckAnimator();
                buildCheckPath();
                checkAnimator.start();
            }
        });
    }

    private void initCheckAnimator(){
        checkAnimator = ValueAnimator.ofFloat(0,1);
        checkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float)animation.getAnimatedValue();
                invalidate();
            }
        });
        checkAnimator.setDuration(1000);
        checkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void buildCheckPath() {
        // Covers the case where the circle finished before the posted initPath ran, so viewSize
        // and pathMeasure exist.
        if (checkPath == null) {
            initPath();
        }
        Path dst = new Path();
        // Points are fractions of the width; for 150 px the stroke runs (45,75) to (64.5,99) to
        // (112.5,60).
        dst.moveTo((float)(viewSize*0.3), (float)(viewSize*0.5));
        dst.lineTo((float)(viewSize*0.43), (float)(viewSize*0.66));
        dst.lineTo((float)(viewSize*0.75), (float)(viewSize*0.4));
        pathMeasure.setPath(dst, false);
        pathLength = pathMeasure.getLength();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST, as produced by wrap_content, yields a fixed 150 px square.
        boolean wrapContentWidth = widthMode == MeasureSpec.AT_MOST;
        boolean wrapContentHeight = heightMode == MeasureSpec.AT_MOST;
        int defualtSize = 150;
        if(wrapContentWidth || wrapContentHeight){
            setMeasuredDimension(defualtSize,defualtSize);
        }else{
            // Otherwise the side is the smaller given size but never below 150: 300x200 gives 200,
            // 100x120 gives 150.
            defualtSize = Math.min(widthSize, heightSize);
            defualtSize = Math.max(defualtSize,150);
            setMeasuredDimension(defualtSize,defualtSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checkPath == null) {
            return;
        }
        if(circleDrawn){
            canvas.drawPath(circlePath,paint);
        }
        // getSegment adds to the destination path, so it is cleared first to draw only this
        // frame's segment.
        checkPath.reset();
        checkPath.lineTo(0,0);
        // With the 50 px circle the length is about 314, so progress 0.5 draws a half circle of
        // about 157 px.
        float stopDistance = pathLength * progress;
        pathMeasure.getSegment(0, stopDistance, checkPath, true);
        canvas.drawPath(checkPath,paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update listeners from invalidating a detached view; checkAnimator
        // is null until the circle has finished.
        boolean circleRunning = circleAnimator != null && circleAnimator.isRunning();
        if(circleRunning){
            circleAnimator.cancel();
        }
        boolean checkRunning = checkAnimator != null && checkAnimator.isRunning();
        if(checkRunning){
            checkAnimator.cancel();
        }
    }
}
