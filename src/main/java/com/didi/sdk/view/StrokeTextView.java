/*
 * Draws text with an outline. onDraw first strokes the text layout with a wide paint in the
 * outline colour, moved to where TextView places its text, and then lets TextView draw the fill
 * over it. The paint is shared with TextView, so its style, width and colour are saved before the
 * stroke pass and put back after it.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text with an outline, readable over a map: the text's layout is drawn once as a stroke in the
 * outline colour, then the text is drawn as usual over it.
 */
public class StrokeTextView extends TextView {

    private final int mStrokeColor = Color.WHITE;
    private final float mStrokeWidth;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels, so the outline looks the same on every screen density;
        // on a density of 3 it is 6 px.
        mStrokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (mStrokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            // These three values are restored after the stroke pass; without that, super.onDraw
            // would draw the fill as an outline in the outline colour.
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setColor(mStrokeColor);
            canvas.save();
            // Moves the origin to the top-left of the text as TextView places it, so the outline
            // lies exactly under the fill.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getTextVerticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }

    private int getTextVerticalOffset(Layout layout) {
        // Only the vertical part of the gravity is needed here.
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity == Gravity.TOP) {
            return 0;
        }
        int boxHeight = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        if (textHeight >= boxHeight) {
            return 0;
        }
        // Example: a 100 px box with 40 px of text gives 60 for BOTTOM, and 30 for centred
        // gravity.
        return gravity == Gravity.BOTTOM ? boxHeight - textHeight : (boxHeight - textHeight) >> 1;
    }
}
