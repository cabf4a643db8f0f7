package com.sdk.address.waypoint.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The address field of a stop row: an edit text whose end shows a clear mark while it holds text and
 * has focus; a tap on the mark empties the field.
 */
public class WayPointEditTextErasable extends EditText {

    private static final String CLEAR_MARK = "\u00d7";

    public WayPointEditTextErasable(Context context) {
        super(context);
    }

    public WayPointEditTextErasable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean showsClearMark() {
        return isFocused() && getText() != null && getText().length() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The clear mark is the last 48 pixels of the field, inside its end padding.
        if (event.getAction() == MotionEvent.ACTION_UP && showsClearMark()
                && event.getX() >= getWidth() - getPaddingRight() - 48) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (showsClearMark()) {
            float x = getWidth() - getPaddingRight() - 24 + getScrollX();
            float y = getHeight() / 2f + getTextSize() / 3f;
            canvas.drawText(CLEAR_MARK, x, y, getPaint());
        }
    }
}
