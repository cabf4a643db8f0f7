/*
 * Extends a text field so that, while it holds text, it draws a delete bitmap inside its right
 * padding and clears itself when that bitmap area is tapped. onMeasure and onLayout cache the view
 * size, and both onDraw and the hit test use it. onDraw widens the right padding by the icon width
 * plus 40 whenever text is present, so typed text never runs under the icon. When the field is
 * empty, the padding goes back to its starting value. A tap clears only if both its press and its
 * release land inside the area; the listener is then told about it.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.didi.sdk.address.R;

public class EditTextErasable extends EditText {
    private Bitmap deleteIcon = null;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * True only between an ACTION_DOWN inside the clear area and the next ACTION_UP or
     * ACTION_CANCEL, so a press that starts elsewhere and ends on the icon does not clear.
     */
    private boolean touchingClear = false;
    /**
     * Captured in the constructor before onDraw ever widens the padding, so restoring it returns
     * to the padding set in the layout.
     */
    private int originalPaddingRight = 0;
    private OnClearListener clearListener = null;

    public EditTextErasable(Context context) {
        this(context, null);
    }

    public EditTextErasable(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.deleteIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.one_address_edittext_delete);
        this.originalPaddingRight = getPaddingRight();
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
        if (TextUtils.isEmpty(getText())) {
            setPadding(getPaddingLeft(), getPaddingTop(), originalPaddingRight, getPaddingBottom());
            return;
        }
        // do draw
        int iconX = viewWidth - getPaddingRight() + getScrollX() + 20;
        int iconY = (viewHeight - deleteIcon.getHeight()) / 2 + getScrollY();
        canvas.drawBitmap(deleteIcon, iconX, iconY, null);

        // adjust padding
        int pr = originalPaddingRight + deleteIcon.getWidth() + 40;
        setPadding(getPaddingLeft(), getPaddingTop(), pr, getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Event coordinates are view-relative, so the hit test uses them directly with no scroll
        // offset.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isInClearArea((int) event.getX(), (int) event.getY())) {
            touchingClear = true;
        }
        if (touchingClear && event.getAction() == MotionEvent.ACTION_UP && isInClearArea((int) event.getX(), (int) event.getY())) {
            setText("");
            if (clearListener != null) {
                clearListener.onClear();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchingClear = false;
        }
        // The event is always handed on, so cursor placement and focus still work for touches on
        // the icon.
        return super.onTouchEvent(event);
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * The area runs from 20 px left of the content edge for icon width plus 40. With width 600,
     * padding 80 and icon 30, that is x strictly between 500 and 570, at any height inside the
     * view.
     */
    private boolean isInClearArea(int x, int y) {
        int clrAreaLeft = viewWidth - getPaddingRight() - 20;
        int clrAreaRight = viewWidth - getPaddingRight() - 20 + deleteIcon.getWidth() + 40;
        return x > clrAreaLeft && x < clrAreaRight && y > 0 && y < viewHeight;
    }

    public interface OnClearListener {
        void onClear();
    }
}
