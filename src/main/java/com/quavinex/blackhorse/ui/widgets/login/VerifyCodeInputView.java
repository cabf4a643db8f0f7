/*
 * Draws a row of code boxes, one per digit, and collects typed characters one at a time into a
 * list; backspace removes the last one. Each draw outlines the boxes, filling the colour of boxes
 * that hold a character, centres the characters in them, and draws a cursor in the next empty box.
 * The cursor blinks because every draw and every invalidate posts a runnable that redraws 500 ms
 * later. When the last box fills, the FullListener receives all characters joined in order.
 */
package com.quavinex.blackhorse.ui.widgets.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.input.KeyInputView;

import java.util.ArrayList;

public class VerifyCodeInputView extends KeyInputView {

    /**
     * Number of boxes and the most characters accepted; 0 turns drawing off.
     */
    private int digitCount;

    private int digitFontSize;

    private int digitColor;

    private int cursorColor;

    private int frameEmptyColor;

    private int frameFillColor;

    /**
     * Upper bound in pixels for a single box's width.
     */
    private int frameWidth;

    /**
     * Flipped on each draw: after the cursor is drawn it becomes false, so the next draw skips it
     * and sets it back to true.
     */
    private boolean cursorVisible;

    /**
     * One entry per filled box, in typing order; append keeps the size at or below digitCount.
     */
    private ArrayList<CharSequence> entered;

    private Paint paint;

    /**
     * Only redraws; the redraw then posts this runnable again, which keeps the cursor blinking.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private FullListener fullListener;

    public VerifyCodeInputView(Context context) {
        this(context, null);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public boolean onTextInput(CharSequence c, int start) {
        // Null, empty and whitespace-only input is ignored.
        if (!TextUtils.isEmpty(c) && !TextUtils.isEmpty(c.toString().trim())) {
            // Only the first character is kept, so input "1234" appends just "1".
            CharSequence text = c.length() > 1 ? c.subSequence(0, 1) : c;
            append(text);
        }
        return false;
    }

    @Override
    public void onBackspace() {
        delete();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Each XML attribute falls back to a resource default when absent.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VerifyCodeInputView);
        digitCount = a.getInt(
                R.styleable.VerifyCodeInputView_digits,
                getResources().getInteger(R.integer.bh_image_code_digits));

        cursorColor = a.getColor(
                R.styleable.VerifyCodeInputView_cursorColor,
                getResources().getColor(R.color.bh_color_BEE33C));

        frameEmptyColor = a.getColor(
                R.styleable.VerifyCodeInputView_frameEmptyColor,
                getResources().getColor(R.color.bh_color_CCCCCC));

        frameFillColor = a.getColor(
                R.styleable.VerifyCodeInputView_frameFillColor,
                getResources().getColor(R.color.bh_color_BEE33C));

        digitColor = a.getColor(R.styleable.VerifyCodeInputView_digitColor,
                getResources().getColor(R.color.bh_color_333333));

        digitFontSize = a.getDimensionPixelSize(R.styleable.VerifyCodeInputView_digitFontSize,
                getResources().getDimensionPixelSize(R.dimen.bh_font_size_24));

        frameWidth = a.getDimensionPixelSize(R.styleable.VerifyCodeInputView_frameWidth,
                getResources().getDimensionPixelSize(R.dimen.bh_image_code_frame_width));

        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);

        entered = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guards the division by digitCount below.
        if (digitCount == 0) {
            return;
        }
        if (getWidth() <= 0) {
            return;
        }

        // Boxes share the width equally, e.g. width 600 with 4 digits gives 150 before the cap.
        int digitFrameWidth = getWidth() / digitCount;
        int margin = 0;

        // The digitFrameWidth must be no larger than the value
        // defined in the attr.
        if (digitFrameWidth > frameWidth) {
            digitFrameWidth = frameWidth;
            // With the cap, the leftover width is shared out as gaps between frames; e.g. width
            // 600, 4 digits, frameWidth 120 gives margin (600 - 480) / 3 = 40. A single digit
            // has no gaps, so its margin stays 0.
            if (digitCount > 1) {
                margin = (getWidth() - digitFrameWidth * digitCount) / (digitCount - 1);
            }
        }

        // Draw digits frame.
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        int digitsEntered = entered.size();
        for (int i = 0; i < digitCount; i++) {
            // Box i is filled when i is below the count entered, e.g. with 2 entered, boxes 0 and
            // 1 get frameFillColor.
            if (i + 1 <= digitsEntered) {
                paint.setColor(frameFillColor);
            } else {
                paint.setColor(frameEmptyColor);
            }
            // Box i starts at i * (width + margin); the 1- and 2-pixel insets keep the 2-pixel
            // stroke inside the view's bounds.
            canvas.drawRect(
                    i * (digitFrameWidth + margin) + 1,
                    getPaddingTop() + 1,
                    i * (digitFrameWidth + margin) + digitFrameWidth - 2,
                    getHeight() - 2,
                    paint);
        }

        // Draw digits that has been entered.
        paint.setColor(digitColor);
        paint.setTextSize(digitFontSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < digitsEntered; i++) {
            String s = String.valueOf(entered.get(i));
            // x centres the text in box i, e.g. box width 120, margin 40, i = 1: 1.5 * 120 + 40 =
            // 220, minus half the text width.
            canvas.drawText(
                    s, // text
                    (float) ((i + 0.5) * digitFrameWidth - paint.measureText(s) / 2) // x
                            + i * margin,
                    getHeight() / 2 + getPaddingTop() + digitFontSize / 2
                            - paint.getFontMetrics().bottom / 2, // y
                    paint);
        }

        // Draw cursor.
        int cursorIndex = digitsEntered + 1;
        if (cursorIndex <= digitCount && cursorVisible) {
            paint.setColor(cursorColor);
            paint.setStrokeWidth(2);
            // The centre of that box, e.g. 1 entered, width 120, margin 40: 1.5 * 120 + 40 = 220.
            float startX = (float) ((cursorIndex - 0.5) * digitFrameWidth)
                    + (cursorIndex - 1) * margin;
            canvas.drawLine(
                    startX, // startX
                    (getHeight() - digitFontSize) / 2, //startY
                    startX, //stopX
                    (getHeight() + digitFontSize) / 2, //stopY
                    paint);
            cursorVisible = false;
        } else {
            cursorVisible = true;
        }
        // Each draw queues the next blink, whether or not the cursor was drawn.
        scheduleBlink();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending blink so a detached view stops redrawing itself.
        removeCallbacks(blinkRunnable);
    }

    public void append(CharSequence c) {
        // Characters beyond digitCount are dropped.
        if (entered.size() < digitCount) {
            entered.add(c);
            // Forces the cursor on at the next draw, so it shows right after a change.
            cursorVisible = true;
            invalidate();
            // Fires once, as the last box fills; later appends are ignored until delete frees a
            // box.
            if (entered.size() == digitCount) {
                if (fullListener != null) {
                    fullListener.onFull(getContent());
                }
            }
        }
    }

    public String getContent() {
        StringBuilder content = new StringBuilder();
        for (CharSequence c : entered) {
            content.append(c);
        }
        return content.toString();
    }

    /**
     * Removing from an empty list does nothing, so extra backspaces are harmless.
     */
    public void delete() {
        if (entered.size() > 0) {
            entered.remove(entered.size() - 1);
            cursorVisible = true;
            invalidate();
        }
    }

    //blink cursor
    private void scheduleBlink() {
        // Removing first keeps at most one blink pending, since both dispatchDraw and invalidate
        // call this.
        removeCallbacks(blinkRunnable);
        postDelayed(blinkRunnable, 500);
    }

    @Override
    public void invalidate() {
        // Every invalidate, including the one from blinkRunnable, also queues the next blink.
        super.invalidate();
        scheduleBlink();
    }

    public void setOnFullListener(FullListener listener) {
        this.fullListener = listener;
    }

    public interface FullListener {
        void onFull(String content);
    }
}
