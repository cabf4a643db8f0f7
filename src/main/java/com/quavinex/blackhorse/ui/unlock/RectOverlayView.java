/*
 * Draws a list of rectangles as red outlines. The rectangles are given in the coordinates of a
 * source of sourceWidth by sourceHeight and are scaled to the view's current size. Each outline is
 * grown by a padding on every side. clearRects drops the list and requests a redraw.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.didichuxing.dfbasesdk.utils.ResUtils;

import java.util.List;

/**
 * 绘制可扫描的框的view
 */
public class RectOverlayView extends View {
    private Paint paint;
    private int sourceWidth;
    private int sourceHeight;

    private List<RectF> rects;

    public RectOverlayView(Context context) {
        super(context);
        init();
    }

    public RectOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int padding;

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10F);
        // Outlines extend 5 dp beyond each rectangle on all four sides.
        padding = ResUtils.dp2px(5f);
    }

    public void clearRects() {
        rects = null;
        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rects == null || rects.isEmpty()) return;
        // A zero source or view size would make a ratio zero or infinite, so nothing is drawn.
        if (sourceWidth == 0 || sourceHeight == 0) return;

        int vWidth = getWidth();
        int vHeight = getHeight();
        if (vWidth == 0 || vHeight == 0) return;

        // scale from source coordinates to view coordinates
        float xRatio = sourceWidth * 1f / vWidth;
        float yRatio = sourceHeight * 1f / vHeight;
        for (RectF rectF : rects) {
            // With a source width of 1920 and a view width of 960 the ratio is 2, so a left edge
            // at 400 is drawn at 200 before padding.
            float left = rectF.left / xRatio;
            float top = rectF.top / yRatio;
            float right = rectF.right / xRatio;
            float bottom = rectF.bottom / yRatio;
            // The caller's RectF objects keep their source coordinates, so drawing again
            // scales from the original values.
            canvas.drawRect(left - padding, top - padding, right + padding, bottom + padding, paint);
        }
    }
}
