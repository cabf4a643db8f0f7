/*
 * Text view that draws a horizontal line through the middle of its text, with a thickness tied to
 * the view's height.
 */
package com.didi.bike.readyunlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class StrikeThroughTextView extends AppCompatTextView {

    private Paint paint;
    /**
     * Cached in onSizeChanged so that onDraw does no measuring; both stay 0 until the first
     * layout.
     */
    private int width;
    private int height;

    public StrikeThroughTextView(Context context) {
        super(context);
        initPaint();
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StrikeThroughTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;
        // Integer division: a view 45px tall gives a stroke of 4, and one under 10px gives 0,
        // which Paint draws as a hairline.
        paint.setStrokeWidth(this.height / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the line lies over the text and spans the full width at half
        // height; the paint keeps its default color.
        canvas.drawLine(0f, height / 2f, width, height / 2f, paint);
    }
}
