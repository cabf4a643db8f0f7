/*
 * Draws a payment-success animation in two stages: a circle stroke is traced over one second, then
 * a check mark is traced over another second. Both stages share one Paint, one PathMeasure and the
 * fraction mAnimatorValue, and onDraw copies the first mPathLength * mAnimatorValue of the
 * measured path into mDstPath on every frame. The order matters: the circle path is built after
 * construction, startAnimator() runs the circle animator, and that animator's end listener builds
 * the check path and starts the second animator. After the circle finishes, the whole circle is
 * redrawn on each frame while the check is traced.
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
 * 支付成功动画两段式
 */
public class PaySuccessView extends View {
    //时长1秒
    public static final int ANIMATOR_TIME = 1000;
    private static final int DEFAULT_SIZE = 150;

    /**
     * Holds a color resource id, not a color value; it is resolved only in startAnimator().
     */
    private int mPaintColor = R.color.color_FF7F41;
    /**
     * Stroke width in pixels, applied to the paint only in startAnimator(), so later changes show
     * on the next start.
     */
    private float mStrokeWidth = 8;
    private Paint mPaint;
    private Path mCirclePath;

    private ValueAnimator mCircleValueAnimator;

    /**
     * Receives the visible path segment on each frame; it stays null until initCirclePath() runs,
     * and onDraw draws nothing until then.
     */
    private Path mDstPath;
    /**
     * First measures the circle; initRightMarkPath() points it at the check mark, and mPathLength
     * is replaced with it.
     */
    private PathMeasure mPathMeasure;
    private float mPathLength;
    /**
     * Width captured in initCirclePath(); every circle and check coordinate is scaled from it.
     */
    private int mRealSize;


    /**
     * 标识当前的圆圈是否已经绘制
     */
    private boolean mHasCircleDraw;
    /**
     * Interpolated fraction from 0 to 1, written by whichever animator is running and read by
     * onDraw.
     */
    private float mAnimatorValue;

    /**
     * Created only when the circle animation ends, so it is null before the first run.
     */
    private ValueAnimator mRightMarkValueAnimator;

    public PaySuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initCircleAnimator();
        // Deferred with post() because getWidth() still returns 0 inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                initCirclePath();
            }
        });
    }

    public PaySuccessView(Context context) {
        this(context, null);
    }

    public PaySuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 开始动画
     */
    public void startAnimator() {
        // Paint settings are applied here, so setColor() and setStrokeWidth() must be called
        // before this to affect the run.
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(getResources().getColor(mPaintColor));
        mCircleValueAnimator.start();
    }

    public void setColor(int mPaintColorResId) {
        this.mPaintColor = mPaintColorResId;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setAntiAlias(true);
    }

    private void initCirclePath() {
        mRealSize = getWidth();
        mCirclePath = new Path();
        // The center uses integer halves of the width, and the radius is two thirds of that half;
        // for a width of 150 the center is (75, 75) and the radius is 75 / 3 * 2 = 50. Only the
        // width is used, which relies on onMeasure keeping the view square.
        mCirclePath.addCircle(mRealSize / 2, mRealSize / 2, (mRealSize / 2) / 3f * 2f, Path.Direction.CW);
        mPathMeasure = new PathMeasure();
        mPathMeasure.setPath(mCirclePath, false);
        // For a radius of 50 the circumference is about 314.16, which onDraw scales by the
        // animated fraction.
        mPathLength = mPathMeasure.getLength();

        //绘制时用于接收 path 片段的 dst path
        mDstPath = new Path();
    }

    private void initCircleAnimator() {
        mCircleValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mCircleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatorValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mCircleValueAnimator.setDuration(ANIMATOR_TIME);
        mCircleValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCircleValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // From now on onDraw paints the full circle, because the path measure is about to
                // switch to the check mark.
                mHasCircleDraw = true;
                //圆圈动画结束后，开始右边的对钩动画
                initMarkAnimator();

                // The path is measured before start() so the first frame of the check is scaled by
                // the check's length rather than the circle's.
                initRightMarkPath();
                mRightMarkValueAnimator.start();
            }
        });
    }

    /**
     * 初始化打勾动画
     */
    private void initMarkAnimator() {
        mRightMarkValueAnimator = ValueAnimator.ofFloat(0, 1);
        mRightMarkValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatorValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mRightMarkValueAnimator.setDuration(ANIMATOR_TIME);
        mRightMarkValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

    }

    /**
     * 对钩路径
     */
    private void initRightMarkPath() {
        //获取绘制的大小
        if (mDstPath == null) {
            initCirclePath();
        }

        Path dst = new Path();
        // The check points are fractions of the width; for 150 they are (45, 75), (64.5, 99) and
        // (112.5, 60).
        final float mStartX = (float) (mRealSize * 0.3);
        final float mStartY = (float) (mRealSize * 0.50);
        dst.moveTo(mStartX, mStartY);
        float mMidX = (float) (mRealSize * 0.43);
        float mMidY = (float) (mRealSize * 0.66);
        dst.lineTo(mMidX, mMidY);

        float mEndX = (float) (mRealSize * 0.75);
        float mEndY = (float) (mRealSize * 0.40);
        dst.lineTo(mEndX, mEndY);

        mPathMeasure.setPath(dst, false);
        // For a width of 150 the two legs are about 30.92 and 61.85 long, so the check length is
        // about 92.77.
        mPathLength = mPathMeasure.getLength();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Sizes are compared only when neither side is AT_MOST; for example EXACTLY 300 by 200
        // gives 200 by 200, and 100 by 100 is raised to 150 by 150.
        int realSize = Math.min(wSpecSize, hSpecSize);
        boolean isAnyOneAtMost = wSpecMode == MeasureSpec.AT_MOST || hSpecMode == MeasureSpec.AT_MOST;
        if (!isAnyOneAtMost) {
            realSize = Math.max(realSize, 150);
            setMeasuredDimension(realSize, realSize);
        } else {
            // Any AT_MOST side gives a fixed 150 by 150 pixels, whatever space the parent offers.
            setMeasuredDimension(150, 150);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This returns early until the posted initCirclePath() has created mDstPath.
        if (mDstPath == null) {
            return;
        }
        if (mHasCircleDraw) {
            canvas.drawPath(mCirclePath, mPaint);
        }
        //重置dst
        mDstPath.reset();
        //硬件加速的 bug
        mDstPath.lineTo(0,0);
        /**
         * 以值动画的 关键值 获取绘制 Path 的片段
         */
        float stop = mPathLength * mAnimatorValue;
        /**
         * 第一个参数是起始距离,
         * 第二个参数的值当前执行绘制的长度
         * 第三个参数是我们要绘制到的 Path
         */
        mPathMeasure.getSegment(0, stop, mDstPath, true);
        // Only the segment copied this frame is drawn, which grows from nothing to the full path
        // as the fraction reaches 1.
        canvas.drawPath(mDstPath, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean isCircleNeedCancel = mCircleValueAnimator != null && mCircleValueAnimator.isRunning();
        if (isCircleNeedCancel) {
            // The circle is cancelled first because cancelling a ValueAnimator also fires
            // onAnimationEnd, which starts the check animator; the check below then finds it
            // running and cancels it too.
            mCircleValueAnimator.cancel();
        }
        boolean isRightMarkNeedCancel = mRightMarkValueAnimator != null && mRightMarkValueAnimator.isRunning();
        if (isRightMarkNeedCancel) {
            mRightMarkValueAnimator.cancel();
        }

    }
}
