/*
 * Fixed-length code entry drawn by hand over KeyInputView. Typed characters are kept one per slot
 * in digits. dispatchDraw splits the width into digitCount equal cells and draws dividers,
 * centered characters and a cursor in the next empty cell. The cursor blinks because a redraw is
 * posted 500 ms after each draw and each draw flips cursorVisible. Filling the last slot passes
 * the joined string to FullListener.
 */
package com.quavinex.blackhorse.ui.widgets.scan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.input.KeyInputView;

import java.util.ArrayList;

public class ManualInputView extends KeyInputView {

    /**
     * Read from attributes, with a resource integer as the default; zero means nothing is drawn
     * and appendChar accepts nothing.
     */
    private int digitCount;
    private int dividerColor;
    private int digitColor;
    private int digitSize;
    private boolean digitOnly;
    private int cursorColor;

    /**
     * Never grows past digitCount, because appendChar checks the size first; entries arriving
     * through onTextInput are one character each.
     */
    private ArrayList<CharSequence> digits;

    /**
     * Flipped on each draw while a slot is empty, and forced true on each edit so the cursor shows
     * right after typing.
     */
    private boolean cursorVisible;

    private Paint paint;

    private FullListener fullListener;

    public interface FullListener {

        void onFull(String content);
    }

    public ManualInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public ManualInputView(Context context) {
        this(context, null);
    }

    public ManualInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTextInput(CharSequence text, int keyCode) {
        // Empty or whitespace-only input is ignored, and longer text keeps only its first
        // character, so "45" stores "4".
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.toString().trim())) {
            appendChar(text.length() > 1 ? text.subSequence(0, 1) : text);
        }
        return false;
    }

    @Override
    public void onBackspace() {
        delete();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ManualInputView);
        digitCount = ta.getInt(R.styleable.ManualInputView_digits, getResources().getInteger(R.integer.bh_bike_number_digits));
        cursorColor = ta.getColor(R.styleable.ManualInputView_cursorColor, getResources().getColor(R.color.bh_color_14D0B4));
        dividerColor = ta.getColor(R.styleable.ManualInputView_inputDividerColor, getResources().getColor(R.color.bh_color_E5E5E5));
        digitColor = ta.getColor(R.styleable.ManualInputView_digitColor, getResources().getColor(R.color.bh_color_333333));
        digitSize = ta.getDimensionPixelSize(R.styleable.ManualInputView_digitFontSize,
                getResources().getDimensionPixelSize(R.dimen.bh_font_size_24));
        // Digits-only input is the default when the attribute is absent.
        digitOnly = ta.getBoolean(R.styleable.ManualInputView_digitOnly, true);
        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);

        digits = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width stays as the parent measured it; height is forced to the padding plus one line of
        // digitSize.
        setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + digitSize + getPaddingBottom());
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

        // Integer division: width 605 with 6 cells gives unit 100, and the 5 leftover pixels stay
        // at the right edge.
        int unit = getWidth() / digitCount;

        //draw divider
        paint.setColor(dividerColor);
        paint.setStrokeWidth(2);
        // Lines sit between cells at i * unit, so 6 cells get 5 dividers at x = 100 to 500.
        for (int i = 1; i < digitCount; i++) {
            canvas.drawLine(i * unit, getPaddingTop(), i * unit, getPaddingTop() + digitSize, paint);
        }

        //draw digits
        int size = digits.size();
        paint.setColor(digitColor);
        paint.setTextSize(digitSize);
        for (int i = 0; i < size; i++) {
            String digit = String.valueOf(digits.get(i));
            //居中对齐
            canvas.drawText(digit, (float) ((i + 0.5) * unit - paint.measureText(digit) / 2), getPaddingTop() + digitSize - paint.getFontMetrics().bottom / 2, paint);
        }

        //draw cursor
        if (digits.size() < digitCount && cursorVisible) {
            paint.setColor(cursorColor);
            paint.setStrokeWidth(4);
            float x = (float) ((digits.size() + 0.5) * unit);
            canvas.drawLine(x, getPaddingTop(), x, digitSize + getPaddingBottom(), paint);
            cursorVisible = false;
        } else {
            cursorVisible = true;
        }

        // Posting again after every draw keeps the blink loop running while the view is shown.
        scheduleRedraw();
    }

    /**
     * Calls the overridden invalidate, which reschedules itself as well.
     */
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(null);
    }

    /**
     * Ignored once full; the listener fires when the count reaches digitCount, so deleting and
     * retyping the last character fires it again.
     */
    public void appendChar(CharSequence text) {
        if (digits.size() < digitCount) {
            digits.add(text);
            cursorVisible = true;
            invalidate();

            if (digits.size() == digitCount && fullListener != null) {
                fullListener.onFull(getContent());
            }
        }

    }

    private String getContent() {
        StringBuilder sb = new StringBuilder();
        for (CharSequence item : digits) {
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Does nothing when empty.
     */
    public void delete() {
        if (digits.size() > 0) {
            digits.remove(digits.size() - 1);
            cursorVisible = true;
            invalidate();
        }
    }

    private void scheduleRedraw() {
        // Removing first keeps at most one pending task, so bursts of invalidate calls do not
        // stack timers.
        removeCallbacks(redrawTask);
        postDelayed(redrawTask, 500);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Every invalidate restarts the 500 ms timer, so the blink waits until 500 ms after the
        // last edit.
        scheduleRedraw();
    }

    public void setOnFullListener(FullListener listener) {
        this.fullListener = listener;
    }

    @Override
    public int getInputType() {
        // TYPE_CLASS_NUMBER when digitOnly is set, otherwise the base class's input type.
        return digitOnly ? InputType.TYPE_CLASS_NUMBER : super.getInputType();
    }
}
