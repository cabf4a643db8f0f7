/*
 * Animated bar waveform whose bars turn orange from left to right as time since the first draw
 * approaches animationTime. onSizeChanged works out the bar geometry from the view height. onDraw
 * sets each bar's height from its position on a repeating half-sine segment and from a frame
 * counter, and frameTicker advances that counter and redraws every 85 ms until time runs out or
 * stopAnimation cancels it. setAnimationTime needs a positive value before drawing: with 0,
 * progress is NaN, every bar is grey and no tick is scheduled.
 */
package com.didi.sdk.keyreport.voice.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波形动画
 */
public class WaveformView extends View {

    private Paint paint;
    // 视图高宽度
    private int viewWidth;
    private int viewHeight;
    private int barWidth;
    private int barGap;
    // 动画总时长
    private long animationTime = 0;
    // 停止动画
    private boolean stopped = false;
    /**
     * 状态变量
     */
    private long elapsed = 0L;
    private long startTime = 0L;
    private int frame = 0;

    // half Sine Curve 一段波形长度
    private int arcSteps;
    // 每一度对应的像素数
    private double angleScale;

    private int barCount;
    private float inset;
    private float baseline;

    public WaveformView(Context context) {
        super(context);
        initPaint();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        barWidth = viewHeight / 10;
        barGap = viewHeight / 10;
        // Example: a height of 100 gives bars 10 wide with gaps of 10, arcSteps 150, angleScale
        // about 0.833, inset 15 and baseline 85, and a width of 600 gives 30 bars.
        arcSteps = (int) (7.5 * (barWidth + barGap));
        angleScale = arcSteps / 180.0f;
        inset = viewHeight * 0.15f;
        baseline = viewHeight - inset;
        barCount = viewWidth / (barWidth + barGap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 首次绘制时记录起始时间
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime();
        }
        // Elapsed time counts from the first draw, not from when setAnimationTime was called.
        elapsed = SystemClock.elapsedRealtime() - startTime;

        super.onDraw(canvas);
        // 剩余不足一帧时直接到达终点
        if (animationTime - elapsed <= 85) {
            elapsed = animationTime;
        }

        int x;
        boolean isColor;
        int n;
        for (int i = 0; i < barCount; i++) {
            x = i * (barWidth + barGap) + barGap;
            // Example: with width 600 and half the time gone, the threshold is 300, so the bar at
            // x 310 stays grey.
            isColor = (float) x <= (float) viewWidth * elapsed / animationTime;
            if (isColor) {
                paint.setColor(0xFFFC9153);
            } else {
                paint.setColor(0xFFCCCCCC);
            }

            float rectHeight;
            n = frame % 10;
            // 相位在 0..5 之间往返
            if (n > 5) {
                n = 10 - n;
            }
            // Maps the bar's x position to degrees along the segment; with angleScale 0.833, x 90
            // gives 108 and x 170 gives 204, which falls in the flat branch.
            int realX = (int) (x / angleScale) % 360;

            // Bars outside 0..180 degrees flicker around half the baseline; step starts in -2..5,
            // and values 2..5 fold to 2..-1, so the offset stays within plus or minus two times
            // delta.
            if (realX < 0 || realX > 180) {
                double min = baseline * 0.5;
                // delta grows with i % 10 from min/20 up to min/2, so the flicker gets stronger
                // every ten bars.
                double delta = min / 2.0 * (i % 10 + 1) / 10.0;
                int step = (frame + i * i) % 8 - 2;
                if (step >= 2 && step < 6) {
                    step = 4 - step;
                }
                rectHeight = (float) (min + delta * step);
            } else {
                double rise = baseline * (1 - Math.cos(realX * Math.PI / 180));
                double y;
                // The band from 80 to 120 degrees forms the tall middle of each segment, starting
                // at 35% of the view height.
                if (realX >= 80 && realX < 120) {
                    double a = viewHeight * 0.35f;
                    y = a + (viewHeight - a) * Math.sin(realX * Math.PI / 180) * Math.abs(Math.sin(realX + n * Math.PI / 10));
                } else if (realX >= 120 && realX <= 180) {
                    y = inset + baseline * 0.80 * Math.abs(Math.sin(realX * Math.PI / 180 + n * Math.PI / 10));
                } else {
                    y = inset + rise - n * rise * (0.2 + (Math.sin(realX * Math.PI / 180) * ((i % 2 == 0) ? -0.01 : 0.01)));
                }
                rectHeight = (float) y;
            }
            // Example: with height 100, baseline 85 and bar height 50, the rectangle runs from 25
            // to 82.5.
            canvas.drawRect(x, (viewHeight - rectHeight) / 2, x +
                            barWidth, viewHeight - (baseline - rectHeight) / 2,
                    paint);
        }

        // removeCallbacks comes first so that repeated draws never queue more than one pending
        // tick.
        if (!stopped && elapsed < animationTime) {
            this.removeCallbacks(frameTicker);
            postDelayed(frameTicker, 85);
        }
    }

    /**
     * Each tick moves the flicker phase on by one frame and asks for a redraw, which schedules the
     * next tick.
     */
    private Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
        }
    };

    // 停止动画
    public void stopAnimation() {
        // startTime and frame are not reset, and nothing here clears stopped, so the animation
        // cannot be restarted on this view.
        stopped = true;
        this.removeCallbacks(frameTicker);
    }

    // 设置动画时长
    public void setAnimationTime(long at) {
        // It is read on every frame, so changing it in the middle of the animation moves the
        // coloured boundary at once.
        this.animationTime = at;
    }
}
