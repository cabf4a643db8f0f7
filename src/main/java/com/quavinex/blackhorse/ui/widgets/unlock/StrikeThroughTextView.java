/*
 * Draws a text view with one horizontal line across its middle, on top of the text the superclass
 * draws. Each constructor builds the paint. onSizeChanged stores the size and sets the line
 * thickness, and onDraw uses the stored size, so the line only appears once layout has reported a
 * size.
 */
package com.quavinex.blackhorse.ui.widgets.unlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quavinex.blackhorse.ui.R;

public class StrikeThroughTextView extends AppCompatTextView{
    private int width;
    private int height;

    private Paint paint;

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
        paint.setColor(getResources().getColor(R.color.bh_color_999999));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        this.width = w;

        // Thickness is a tenth of the height using integer division. For example, h = 45 gives 4
        // px, and heights under 10 give 0, which Paint draws as a hairline.
        paint.setStrokeWidth(h/10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the line lies over the text at half the height.
        canvas.drawLine(0, height/2.0F, width, height/2.0F, paint);
    }
}
