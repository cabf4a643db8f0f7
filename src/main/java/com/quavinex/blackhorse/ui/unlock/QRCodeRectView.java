/*
 * Draws red outlines over QR code regions found in a source frame. Each rect is scaled from the
 * prevW by prevH frame size to this view's size and widened by diff on every side. setRectFList
 * stores the rects together with the frame size, and clearRectFList drops them. Both request a
 * redraw through postInvalidate, which may be called off the UI thread.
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
 * 绘制二维码识别所得的Rect
 */
public class QRCodeRectView extends View {

    private Paint mPaint;

    private List<RectF> rectFList;
    private int diff;

    private int prevW, prevH;

    public QRCodeRectView(Context context) {
        super(context);
        initPaint();
    }

    public QRCodeRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
        // Padding of 5dp converted to pixels, added outward on each side of every drawn rect.
        diff = ResUtils.dp2px(5);
    }

    public void setRectFList(List<RectF> rectFList, int prevW, int prevH) {
        this.rectFList = rectFList;
        this.prevW = prevW;
        this.prevH = prevH;
        postInvalidate();
    }

    public void clearRectFList() {
        this.rectFList = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without rects or a known frame size; zero sizes would give zero or
        // infinite ratios below.
        if (rectFList == null || rectFList.isEmpty() || prevW == 0 || prevH == 0) {
            return;
        }
        int currentW = getWidth();
        int currentH = getHeight();
        if (currentW == 0 || currentH == 0) {
            return;
        }
        // With a 1080-wide frame in a 540-wide view the ratio is 2, so a left edge of 200 draws at
        // 100 minus diff.
        float ratioW = prevW * 1.0f / currentW;
        float ratioH = prevH * 1.0f / currentH;
        for (RectF rectF : rectFList) {
            float l = rectF.left / ratioW - diff;
            float t = rectF.top / ratioH - diff;
            float r = rectF.right / ratioW + diff;
            float b = rectF.bottom / ratioH + diff;
            // 不修改原始Rect，避免多次重绘时重复缩放
            RectF drawRect = new RectF(l, t, r, b);
            canvas.drawRect(drawRect, mPaint);
        }
    }
}
