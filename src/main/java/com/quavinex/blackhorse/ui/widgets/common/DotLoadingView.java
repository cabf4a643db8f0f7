/*
 * Draws three dots in a row with one enlarged, moving the enlarged dot one place right every 300
 * ms and wrapping from the third back to the first. Each draw advances the index and, while the
 * view is shown, posts a delayed invalidate, so drawing and the runnable keep the loop going.
 */
package com.quavinex.blackhorse.ui.widgets.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavinex.blackhorse.ui.R;

public class DotLoadingView extends View {

    private Paint paint;

    private int space;

    private int smallDotSize;

    private int bigDotSize;

    private int smallDotColor;

    private int bigDotColor;

    /**
     * Index 0 to 2 of the dot drawn big; each draw pass advances it by one.
     */
    private int currentIndex;

    public DotLoadingView(Context context) {
        this(context, null);
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DotLoadingView);
        smallDotColor = a.getColor(R.styleable.DotLoadingView_smallDotColor, getResources().getColor(R.color.bh_color_EEEEEE));
        bigDotColor = a.getColor(R.styleable.DotLoadingView_bigDotColor, getResources().getColor(R.color.bh_color_CCCCCC));
        smallDotSize = a.getDimensionPixelSize(R.styleable.DotLoadingView_smallDotSize, getResources().getDimensionPixelSize(R.dimen.bh_loading_small_dot));
        bigDotSize = a.getDimensionPixelSize(R.styleable.DotLoadingView_bigDotSize, getResources().getDimensionPixelSize(R.dimen.bh_loading_big_dot));
        space = a.getDimensionPixelSize(R.styleable.DotLoadingView_space, getResources().getDimensionPixelSize(R.dimen.bh_loading_space));
        a.recycle();

        paint = new Paint();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Centers the row horizontally: width 200, small 10, big 20 and space 10 give a row of 60
        // and a first left edge of 70.
        int left = (getWidth() - (smallDotSize * 2 + bigDotSize + space * 2)) / 2;
        int centerY = getHeight() / 2;

        for (int i = 0; i < 3; i++) {

            int centerX;
            int r;
            if (i == currentIndex) {
                centerX = left + bigDotSize / 2;
                r = bigDotSize / 2;
                paint.setColor(bigDotColor);
            } else {
                centerX = left + smallDotSize / 2;
                r = smallDotSize / 2;
                paint.setColor(smallDotColor);
            }

            canvas.drawCircle(centerX, centerY, r, paint);
            // Next left edge is this dot's right edge plus space; because of integer halving, an
            // odd dot size shortens the step by one pixel.
            left = centerX + (i == currentIndex ? bigDotSize / 2 : smallDotSize / 2) + space;

        }

        currentIndex++;

        currentIndex = currentIndex % 3;

        if (isShown()) {
            scheduleNextFrame();
        }

    }

    private void scheduleNextFrame() {
        // Removing first keeps at most one pending tick, so repeated invalidate calls do not stack
        // extra frames.
        removeCallbacks(invalidateRunnable);
        postDelayed(invalidateRunnable, 300);
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Every invalidate, including the runnable's own, reschedules, so the 300 ms timer
        // restarts from the latest call.
        scheduleNextFrame();
    }

    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            DotLoadingView.this.invalidate();
        }
    };

}
