/*
 * Draws an unlocking indicator centered in the view: a fading, growing halo circle, three rotating
 * arcs, and a pie ring split into 10° slots that fills clockwise from 12 o'clock with a percentage
 * in the middle. Three ValueAnimators write haloAnimatedValue, ringAnimatedValue and
 * progressAnimatedValue and call invalidate, and onDraw reads those fields after moving the canvas
 * origin to the center. start sets the target percentage and a duration in seconds. The progress
 * animator is rebuilt on each call from its current angle, while the halo and ring animators are
 * created on the first call and loop until detach. OnCompleteListener hears when the fill reaches
 * 360° and when each progress animation ends.
 */
package com.quavinex.blackhorse.ui.widgets.unlock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.quavinex.blackhorse.ui.R;

/**
 * 开锁进度条
 * <p>
 * 由两部分构成：
 * 一、带有呼吸效果的halo以及不断旋转的ring
 * 二、开锁进度的progress
 */

public class UnlockingView extends View {

    private int mHaloColor;
    private int mHaloStrokeWidth;
    private int mHaloRadius;
    private int mRingColor;
    private int mRingStrokeWidth;
    private int mRingRadius;
    private int mFillProgressColor;
    private int mInnerProgressColor;
    private int mOutProgressColor;
    private int mInsideProgressRadius;
    private int mOutSideProgressRadius;

    /**
     * 画笔
     */
    private Paint mHaloPaint;
    /**
     * Halo phase in degrees, running from 0 to 360 every 3000 ms, which drawHalo maps to alpha and
     * radius.
     */
    private float haloAnimatedValue;
    private ValueAnimator waveAnim;

    private Paint mRingPaint;
    private RectF mRingOval;
    /**
     * Ring rotation phase, running from 0 to 360 every 1500 ms.
     */
    private float ringAnimatedValue;
    private ValueAnimator ringAnim;

    private Paint mProgressPaint;
    private RectF mProgressOval;
    /**
     * Filled progress angle in degrees, where 360 is 100%, drawn by drawOutProgress and shown
     * there as a percentage.
     */
    private float progressAnimatedValue;
    private ValueAnimator pieAnim;

    private Paint mTextPaint;

    // 最大进度
    private int mMaxProgress;
    // 最大耗时
    private int mMaxDuration;

    public UnlockingView(Context context) {
        this(context, null);
    }

    public UnlockingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // 读取attrs属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.UnlockingView);

        // halo
        int haloColorId = ta.getResourceId(R.styleable.UnlockingView_haloColor, R.color.bh_color_99BEE33C);
        // Because getResourceId is used, the attribute has to reference a color resource, and a
        // raw color literal in XML yields no ID and falls back to the default color.
        mHaloColor = getResources().getColor(haloColorId);
        mHaloRadius = ta.getDimensionPixelSize(R.styleable.UnlockingView_haloRadius, getResources().getDimensionPixelSize(R.dimen.bh_unlocking_halo_radius));
        mHaloStrokeWidth = ta.getDimensionPixelSize(R.styleable.UnlockingView_haloStrokeWidth, getResources().getDimensionPixelSize(R.dimen.bh_unlocking_halo_stroke_width));

        // ring
        int ringColorId = ta.getResourceId(R.styleable.UnlockingView_ringColor, R.color.bh_color_99BEE33C);
        mRingColor = getResources().getColor(ringColorId);
        mRingRadius = ta.getDimensionPixelSize(R.styleable.UnlockingView_ringRadius, getResources().getDimensionPixelSize(R.dimen.bh_unlocking_ring_radius));
        mRingStrokeWidth = ta.getDimensionPixelSize(R.styleable.UnlockingView_haloStrokeWidth, getResources().getDimensionPixelSize(R.dimen.bh_unlocking_ring_stroke_width));

        // progress
        int fillProgressColorId = ta.getResourceId(R.styleable.UnlockingView_fillProgressColor, R.color.bh_color_2E2E3A);
        mFillProgressColor = getResources().getColor(fillProgressColorId);

        int innerProgressId = ta.getResourceId(R.styleable.UnlockingView_innerProgressColor, R.color.bh_color_43434E);
        mInnerProgressColor = getResources().getColor(innerProgressId);

        int outProgressColorId = ta.getResourceId(R.styleable.UnlockingView_outProgressColor, R.color.bh_color_BEE33C);
        mOutProgressColor = getResources().getColor(outProgressColorId);

        mInsideProgressRadius = ta.getDimensionPixelSize(R.styleable.UnlockingView_progressInsideRadius, getResources().getDimensionPixelSize(R.dimen.bh_unlocking_inside_radius));
        mOutSideProgressRadius = ta.getDimensionPixelSize(R.styleable.UnlockingView_progressOutsideRadius, getResources().getDimensionPixelSize(R.dimen.bh_unlocking_outside_radius));

        // 光晕paint
        mHaloPaint = new Paint();
        // ring
        mRingPaint = new Paint();
        // progress
        mProgressPaint = new Paint();
        // text
        mTextPaint = new Paint();

        // 光晕paint
        mHaloPaint.setStrokeWidth(mHaloStrokeWidth);
        mHaloPaint.setAntiAlias(true);
        mHaloPaint.setStyle(Paint.Style.STROKE);
        mHaloPaint.setColor(mHaloColor);

        // ring
        mRingPaint.setStrokeWidth(mRingStrokeWidth);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(mRingColor);

        // progress
        mProgressPaint.setAntiAlias(true);//消除锯齿
        mProgressPaint.setStyle(Paint.Style.FILL);
        // text
        mTextPaint.setColor(Color.WHITE);//设置画笔颜色
        mTextPaint.setAntiAlias(true);//消除锯齿
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER); //设置文字居中

        // Both ovals are centered on 0,0 because onDraw translates the canvas to the view center
        // before drawing.
        mProgressOval = new RectF(-mOutSideProgressRadius, -mOutSideProgressRadius, mOutSideProgressRadius, mOutSideProgressRadius);

        mRingOval = new RectF(-mRingRadius, -mRingRadius, mRingRadius, mRingRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 侧边距
        int mPaddingLeft = getPaddingLeft();
        int mPaddingRight = getPaddingRight();
        int mPaddingTop = getPaddingTop();
        int mPaddingBottom = getPaddingBottom();

        // 绘制位置 中点
        int centerX = (getWidth() + mPaddingLeft - mPaddingRight) / 2;
        int centerY = (getHeight() + mPaddingTop - mPaddingBottom) / 2;

        // 移动画布
        canvas.translate(centerX, centerY);

        // 绘制光晕
        drawHalo(canvas);
        // 绘制环
        drawRing(canvas);
        //绘制进度条
        drawProgress(canvas);
    }

    /**
     * 分别表示当前最大进度和最大耗时
     *
     * @param maxProgress
     * @param maxDuration
     */
    public void start(
            int maxProgress,
            int maxDuration) {
        // Calls with a lower target than the current one are ignored, so progress never moves
        // backward. mMaxProgress starts at 0, so the first call with a non-negative target passes.
        // For example, after start(60, 3), start(40, 1) does nothing while start(100, 2) animates
        // from the current angle up to 360°.
        if (mMaxProgress > maxProgress) {
            return;
        }

        mMaxProgress = maxProgress;
        mMaxDuration = maxDuration;

        initAnimator();
    }

    /**
     * 绘制进度条
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        drawInnerProgress(canvas);
        drawOutProgress(canvas);
    }

    /**
     * 绘制内环进度
     *
     * @param canvas
     */
    private void drawInnerProgress(Canvas canvas) {
        // 旋转角度初始为-90，解决从12点钟方向开始转动的问题
        float mRotateDegree = -90f;

        // 统计进度扇形需要填充的占比，初始为360，每次绘制后扣除已展示内容
        float needFillDegree = 360f;

        // 每段弧长
        float textDegree = 10f;

        // Each slot is 10° wide but only 8° is painted, leaving a 2° gap, and inner slots always
        // use the full 8° since needFillDegree starts at 360.
        float startSwipeDegree = Math.min(textDegree - 2, needFillDegree);

        // Runs 36 times, painting the unfilled background track from -90° around the full circle.
        while (needFillDegree > 0) {
            mProgressPaint.setColor(mInnerProgressColor);

            canvas.drawArc(mProgressOval, mRotateDegree, startSwipeDegree, true, mProgressPaint);

            mProgressPaint.setColor(mFillProgressColor);
            // setColor also sets alpha, so this re-asserts full opacity, and the paint leaves the
            // loop holding the fill color.
            mProgressPaint.setAlpha(255);

            needFillDegree -= textDegree;
            mRotateDegree += textDegree;
        }
    }

    /**
     * 绘制外环进度
     *
     * @param canvas
     */
    private void drawOutProgress(Canvas canvas) {
        // 旋转角度初始为-90，解决从12点钟方向开始转动的问题
        float mRotateDegree = -90f;

        // 统计进度扇形需要填充的占比，初始为360，每次绘制后扣除已展示内容
        float needFillDegree = progressAnimatedValue;

        // 每段弧长
        float textDegree = 10f;

        while (needFillDegree > 0) {
            // Clamps the last slot to what remains: a progressAnimatedValue of 25 gives sweeps of
            // 8 at -90°, 8 at -80° and 5 at -70°.
            float startSwipeDegree = Math.min(textDegree - 2, needFillDegree);

            mProgressPaint.setColor(mOutProgressColor);

            // Wedges are drawn through the center with useCenter true. The inner circle drawn
            // after the loop in the fill color covers their middle, so only a ring between the two
            // radii shows.
            canvas.drawArc(mProgressOval, mRotateDegree, startSwipeDegree, true, mProgressPaint);

            mProgressPaint.setColor(mFillProgressColor);
            mProgressPaint.setAlpha(255);

            needFillDegree -= textDegree;
            mRotateDegree += textDegree;
        }

        // 画内圆背景
        canvas.drawCircle(0, 0, mInsideProgressRadius, mProgressPaint);

        // 绘制当前率
        float curProgress = progressAnimatedValue / 360 * 100;
        // The percentage truncates: 180° gives 50.0, shown as 50%, and 359° gives 99.72, shown as
        // 99%.
        drawCenterText(canvas, (int) curProgress + "%", 0, 0, mTextPaint);
    }

    /**
     * 绘制环
     *
     * @param canvas
     */
    private void drawRing(Canvas canvas) {
        // 每段小环的-初始坐标-
        float mRotateDegree = ringAnimatedValue;

        int time = 0;
        // 总共画3段小圆弧
        while (time < 3) {
            // 进度
            float progress = 120f;
            // Each arc sweeps 90°, leaving 30° gaps between the three. Its start is 360 minus the
            // phase plus 0, 120 or 240, so as the phase grows the arcs turn counterclockwise.
            canvas.drawArc(mRingOval, (( 360f) - mRotateDegree), progress - 30, false, mRingPaint);

            // 每段小环的初始坐标+ 1/3
            mRotateDegree += progress;

            time++;
        }
    }

    /**
     * 绘制halo
     *
     * @param canvas
     */
    private void drawHalo(Canvas canvas) {
        // alpha 的安全值为：0-255
        double maxAlpha = 25.6;
        // Alpha fades from 25 toward 0 over each cycle: phase 0 gives 25.6, cut to 25, and phase
        // 180 gives 12.8, cut to 12.
        double stepAlpha = (100f - haloAnimatedValue / 360 * 100) * maxAlpha / 100;
        mHaloPaint.setAlpha((int) stepAlpha);

        // 半径最大为：mHaloRadius * 2
        // 最小为：mHaloRadius
        double stepWidth = (100f + (100f * (haloAnimatedValue / 360))) * (double) mHaloRadius / 100;
        // 为避免指定半径时（如按dp指定），导致无法适应屏幕，做自适应处理
        if (stepWidth * 2 >= getWidth() - 25) {
            // The radius grows from mHaloRadius at phase 0 to nearly twice that at 360, with 1.5
            // times at 180. It is capped to keep the circle inside the width minus 25, and integer
            // division makes a width of 300 cap it at 137.
            stepWidth = (getWidth() - 25) / 2;
        }

        canvas.drawCircle(0, 0, (int) stepWidth, mHaloPaint);
    }

    /**
     * 绘制文字
     *
     * @param mCanvas
     */
    private void drawCenterText(Canvas mCanvas, String text, float x, float y, Paint mPaint) {
        Rect rect = new Rect();//文字区域的对角坐标
        // Uses mTextPaint at 20sp rather than the passed paint, and moves the baseline down by
        // half the measured text height so the text sits roughly centered vertically on y.
        mTextPaint.setTextSize(sp2px(20));
        mTextPaint.getTextBounds(text, 0, text.length(), rect);

        mCanvas.drawText(text, x, rect.height() / 2 + y, mTextPaint);
    }

    /**
     * 初始化动画
     */
    private void initAnimator() {
        // 饼图
        float initAngel = pieAnim != null ? (float) pieAnim.getAnimatedValue() : 0f;
        // Float arithmetic: maxProgress 50 gives 180°, and 33 gives 118.8°.
        float targetAngel = mMaxProgress * 360f / 100;

        // Cancelling before replacing keeps the old animator from writing progressAnimatedValue
        // alongside the new one. The start angle was read from it above, so the fill continues
        // from where it was.
        if (pieAnim != null && pieAnim.isRunning()) {
            pieAnim.cancel();
        }

        pieAnim = ValueAnimator.ofFloat(initAngel, targetAngel);
        // The duration argument to start is in seconds, so 3 becomes 3000 ms.
        pieAnim.setDuration(mMaxDuration * 1000);
        pieAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        pieAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progressAnimatedValue = (float) valueAnimator.getAnimatedValue();
                // The 360° check is an exact float comparison; the preset check fires when the
                // animation reaches its end.
                if (progressAnimatedValue == 360) {
                    // 表示解锁完成
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnCompleteListener != null) {
                                mOnCompleteListener.onComplete();
                            }
                        }
                    }, 1000);
                }

                // Fires once per progress animation when it reaches its end, reporting the target
                // passed to start even if that is below 100. Posting runs the listener after this
                // update returns.
                if (valueAnimator.getAnimatedFraction() == 1f) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnCompleteListener != null) {
                                mOnCompleteListener.onProgressDone(mMaxProgress);
                            }
                        }
                    });
                }
                // Redraws on every progress frame so the pie and percentage track the animated
                // angle.
                invalidate();
            }
        });
        pieAnim.start();

        // The halo and ring animators are created once and then loop while the view is attached;
        // later calls to start only retarget the progress animation.
        if (waveAnim == null) {
            waveAnim = ValueAnimator.ofFloat(0, 360);
            waveAnim.setDuration(3000);
            waveAnim.setRepeatCount(ValueAnimator.INFINITE);
            waveAnim.setRepeatMode(ValueAnimator.RESTART);
            waveAnim.setInterpolator(new LinearInterpolator());
            waveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    haloAnimatedValue = (float) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });
            waveAnim.start();
        }

        if (ringAnim == null) {
            ringAnim = ValueAnimator.ofFloat(0, 360);
            ringAnim.setDuration(1500);
            ringAnim.setRepeatCount(ValueAnimator.INFINITE);
            ringAnim.setRepeatMode(ValueAnimator.RESTART);
            ringAnim.setInterpolator(new LinearInterpolator());
            ringAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ringAnimatedValue = (float) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });
            ringAnim.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the looping animators that onDetachedFromWindow cancelled, so a view removed
        // and added back keeps animating. Before the first start they are null and nothing runs.
        if (waveAnim != null && !waveAnim.isStarted()) {
            waveAnim.start();
        }
        if (ringAnim != null && !ringAnim.isStarted()) {
            ringAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless halo and ring animators so they do not keep invalidating a detached
        // view, and leaves the progress animator as is.
        if (waveAnim != null) {
            waveAnim.cancel();
        }
        if (ringAnim != null) {
            ringAnim.cancel();
        }
        super.onDetachedFromWindow();
    }

    protected int sp2px(int spVal) {
        // Converts sp to pixels with the display metrics, so text scales with the user's font size
        // setting, and the fractional part is dropped.
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    /**
     * The listener is read when each callback runs, so it may be set after start, and null makes
     * the callbacks no-ops.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.mOnCompleteListener = listener;
    }

    private OnCompleteListener mOnCompleteListener;

    public interface OnCompleteListener {
        /**
         * 解锁成功
         */
        void onComplete();

        /**
         * 达到预设进度，可用于埋点
         */
        void onProgressDone(int progress);
    }
}
