/*
 * Draws a clear button at the right end of an edit text whenever it holds text, and empties the
 * field when that button is tapped. onMeasure and onLayout cache the view size. onDraw uses that
 * size to place the bitmap and to widen the right padding so text stops short of it. onTouchEvent
 * tests the same padding-based area to detect a tap. A DOWN and an UP must both land inside the
 * area, and the registered ClearListener is told after the text is emptied.
 */
package com.quavinex.blackhorse.ui.widgets.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.didi.sdk.address.R;

public class EditTextErasable extends AppCompatEditText {

    private Bitmap clearBitmap = null;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Set only by a DOWN inside the clear area and reset on every UP or CANCEL, so a drag that
     * starts elsewhere and ends on the button does not clear.
     */
    private boolean pressed = false;
    /**
     * Base padding read at construction; onDraw always computes the widened padding from this
     * value, so the padding does not grow on each redraw.
     */
    private int originalPaddingRight = 0;
    private ClearListener clearListener = null;

    public EditTextErasable(Context context) {
        this(context, null);
    }

    public EditTextErasable(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.one_address_edittext_delete);
        originalPaddingRight = getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!TextUtils.isEmpty(getText())) {
            // Example once the padding is widened: width 300, base padding 10 and a bitmap 30 wide
            // give padding 80, so left = 300 - 80 + 20 = 240 and the bitmap spans 240 to 270.
            // Adding the scroll offsets keeps it fixed on screen while the text scrolls.
            int left = viewWidth - getPaddingRight() + getScrollX() + 20;
            int top = (viewHeight - clearBitmap.getHeight()) / 2 + getScrollY();
            canvas.drawBitmap(clearBitmap, left, top, null);
            setPadding(getPaddingLeft(), getPaddingTop(), originalPaddingRight + clearBitmap.getWidth() + 40, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), originalPaddingRight, getPaddingBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean mCanConsumeEvent = false;
        if(event.getAction() == MotionEvent.ACTION_DOWN && isInClearArea(x, y)) {
            pressed = true;
        }

        if(pressed && event.getAction() == MotionEvent.ACTION_UP) {
            if(isInClearArea(x, y)) {
                // The text is emptied and the listener called while the view is disabled, then
                // focus is requested and the view is enabled again.
                this.setEnabled(false);
                this.setText("");
                if(clearListener != null) {
                    clearListener.onClear();
                }
                requestFocus();
                this.setEnabled(true);
                // Only a completed clear consumes the event; every other touch goes to super so
                // normal editing still works.
                mCanConsumeEvent = true;
            }
        }

        // Reset after the UP check above, so the flag is still set when that UP is tested.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
        }

        if(!mCanConsumeEvent) {
            return super.onTouchEvent(event);
        }

        return true;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * Hit box runs from 20 px left of the padding edge to bitmap width + 40 px past that point,
     * over the full view height; with the numbers above, x must lie between 200 and 270.
     */
    private boolean isInClearArea(int x, int y) {
        return x > viewWidth - getPaddingRight() - 20 &&
                x < viewWidth - getPaddingRight() - 20 + clearBitmap.getWidth() + 40 &&
                y > 0 && y < viewHeight;
    }

    public interface ClearListener {
        void onClear();
    }
}
