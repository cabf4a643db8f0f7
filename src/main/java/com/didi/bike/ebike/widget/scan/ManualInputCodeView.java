/*
 * Draws a row of digitCount equal slots, split by vertical divider lines, with each entered
 * character centred in its slot and a blinking cursor in the next empty slot. Callers change the
 * content through append, deleteLast and clear, and each change redraws the view. When append
 * fills the last slot, it passes the joined code to the OnFullListener. Blinking comes from
 * dispatchDraw flipping cursorOn on every pass and posting invalidateTask 500 ms later; detaching
 * from the window removes the pending task.
 */
package com.didi.bike.ebike.widget.scan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.ride.R;

import java.util.ArrayList;

public class ManualInputCodeView extends View {

    /**
     * Number of slots, read from the style attribute or the resource default; at zero dispatchDraw
     * draws nothing and append accepts nothing.
     */
    private int digitCount;
    private int cursorColor;
    private int dividerColor;
    private int digitColor;
    private int digitFontSize;

    private Paint paint;

    /**
     * Whether the next draw shows the cursor; each dispatchDraw pass inverts it while a slot is
     * still empty.
     */
    private boolean cursorOn;
    /**
     * Entered characters in order; append keeps the size at or below digitCount.
     */
    private ArrayList<CharSequence> inputDigits;
    /**
     * Posted by scheduleRefresh to redraw later; it calls the overridden invalidate, which posts
     * it again, so it keeps the blink cycle going.
     */
    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private OnFullListener onFullListener;

    /**
     * Callback invoked once all digits of the code have been entered.
     */
    public interface OnFullListener {
        void onFull(String code);
    }

    public ManualInputCodeView(Context context) {
        this(context, null);
    }

    public ManualInputCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualInputCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Every attribute falls back to a resource default, and the TypedArray is recycled only after
     * all reads. paint and inputDigits are created here, so the constructor chain must reach this
     * before any draw or append.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RideManualInputCodeView);
        digitCount = typedArray.getInt(R.styleable.RideManualInputCodeView_inputDigits,
                getResources().getInteger(R.integer.ride_bike_number_digits));
        cursorColor = typedArray.getColor(R.styleable.RideManualInputCodeView_inputCursorColor,
                getResources().getColor(R.color.ride_color_BEE33C));
        dividerColor = typedArray.getColor(R.styleable.RideManualInputCodeView_inputDividerColor,
                getResources().getColor(R.color.ride_color_E5E5E5));
        digitColor = typedArray.getColor(R.styleable.RideManualInputCodeView_inputDigitColor,
                getResources().getColor(R.color.ride_color_333333));
        digitFontSize = typedArray.getDimensionPixelSize(R.styleable.RideManualInputCodeView_inputDigitFontSize,
                getResources().getDimensionPixelSize(R.dimen.ride_code_dp_24));

        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        inputDigits = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the measured width but fixes the height to the top padding, the font size and the
        // bottom padding.
        setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + digitFontSize + getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (digitCount == 0) {
            return;
        }
        if (getWidth() <= 0) {
            return;
        }

        // Integer division, so leftover pixels stay at the right edge: a 1000 px width with 6
        // digits gives 166 px slots and 4 px unused.
        final int sectionWidth = getWidth() / digitCount;

        // 绘制分割线
        paint.setColor(dividerColor);
        paint.setStrokeWidth(2);
        // Starts at 1, so digitCount - 1 dividers are drawn between slots and none at the outer
        // edges.
        for (int i = 1; i < digitCount; i++) {
            float startX = i * sectionWidth;
            float startY = getPaddingTop();
            float endX = i * sectionWidth;
            float endY = getPaddingTop() + digitFontSize;
            canvas.drawLine(startX, startY, endX, endY, paint);
        }


        // 绘制文字
        final int size = inputDigits.size();
        paint.setColor(digitColor);
        paint.setTextSize(digitFontSize);
        for (int i = 0; i < size; i++) {
            String text = String.valueOf(inputDigits.get(i));
            // x is the slot centre minus half the text width: slot 0 of a 166 px width centres at
            // 83. The baseline is raised by half the font's bottom metric.
            canvas.drawText(text, (float) ((i + 0.5) * sectionWidth - paint.measureText(text) / 2.0f),
                    getPaddingTop() + digitFontSize - paint.getFontMetrics().bottom / 2f, paint);
        }

        // 绘制光标
        if (inputDigits.size() < digitCount && cursorOn) {
            paint.setColor(cursorColor);
            paint.setStrokeWidth(4);
            float startX = (float) ((inputDigits.size() + 0.5) * sectionWidth);
            float startY = getPaddingTop();
            float endX = (float) ((inputDigits.size() + 0.5) * sectionWidth);
            float endY = digitFontSize + getPaddingBottom();
            canvas.drawLine(startX, startY, endX, endY, paint);
            cursorOn = false;
        } else {
            cursorOn = true;
        }

        // Rescheduling on every draw keeps the cursor blinking without any input.
        scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(invalidateTask);
    }

    /**
     * Ignored when all slots are filled. The listener fires only on the append that fills the last
     * slot, after the redraw is requested.
     */
    public void append(CharSequence digit) {
        if (inputDigits.size() < digitCount) {
            inputDigits.add(digit);
            // If a digit is input, the cursor must be visible,
            // and dispatchDraw() will later invert the state of cursorOn,
            // so the value of cursorOn must be set to true here.
            cursorOn = true;
            invalidate();

            if (inputDigits.size() == digitCount && onFullListener != null) {
                onFullListener.onFull(getContent());
            }
        }
    }

    private String getContent() {
        StringBuilder builder = new StringBuilder();
        for (CharSequence digit : inputDigits) {
            builder.append(digit);
        }
        return builder.toString();
    }

    public void deleteLast() {
        if (inputDigits.size() > 0) {
            inputDigits.remove(inputDigits.size() - 1);
            // If a digit is deleted, the cursor must be visible,
            // and dispatchDraw() will later invert the state of cursorOn,
            // so the value of cursorOn must be set to true here.
            cursorOn = true;
            invalidate();
        }
    }

    /**
     * Removing before posting leaves at most one pending task, however often invalidate or
     * dispatchDraw runs.
     */
    private void scheduleRefresh() {
        removeCallbacks(invalidateTask);
        postDelayed(invalidateTask, 500);
    }

    /**
     * Each redraw request also restarts the 500 ms timer, so the blink phase resets after input.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        scheduleRefresh();
    }

    public void setOnFullListener(OnFullListener onFullListener) {
        this.onFullListener = onFullListener;
    }

    /**
     * Does not notify the listener, and it leaves cursorOn as it is.
     */
    public void clear() {
        inputDigits.clear();
        invalidate();
    }
}
