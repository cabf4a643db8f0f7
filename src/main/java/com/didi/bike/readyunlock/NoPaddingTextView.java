/*
 * TextView that measures and draws its text to the tight glyph bounds from Paint.getTextBounds,
 * dropping font padding and line spacing. onMeasure and onDraw both call updateTextBounds, which
 * loads the current text and text size into the shared paint and textBounds fields. onDraw draws
 * with its own Paint, not the TextView's.
 */
package com.didi.bike.readyunlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NoPaddingTextView extends AppCompatTextView {

    private final Paint paint = new Paint();
    private final Rect textBounds = new Rect();


    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String text = updateTextBounds();

        int left = textBounds.left;
        int bottom = textBounds.bottom;
        // Moves the bounds so they start at 0,0. left and bottom keep their values from before the
        // shift.
        textBounds.offset(-textBounds.left, -textBounds.top);

        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());

        // x = -left cancels the glyph's left offset. y = height - bottom places the baseline so
        // the lowest pixel lands at the view's bottom. For example, top -20 and bottom 5 give
        // height 25 and a baseline at y 20.
        canvas.drawText(text, -left, textBounds.bottom - bottom, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        updateTextBounds();
        // Overrides the size from super: width is the glyph width plus 1 pixel, and height is
        // bottom minus top.
        setMeasuredDimension(textBounds.width() + 1, textBounds.bottom - textBounds.top);
    }


    private String updateTextBounds() {
        String text = getText().toString();
        int textLen = text.length();
        paint.setTextSize(getTextSize());
        paint.getTextBounds(text, 0, textLen, textBounds);

        // For empty text the width is forced to 0, so onMeasure then reports a width of 1.
        if (textLen == 0) {
            textBounds.right = textBounds.left;
        }

        return text;
    }
}
