/*
 * Draws the stored user name as a faint, rotated, repeated text watermark over its bounds. The
 * name is read from PrismStore on every draw, so a change shows at the next redraw, and nothing is
 * drawn while it is empty.
 */
package com.garvilix.prism.tool.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.PrismUtils;

public class WatermarkDrawable extends Drawable {
    private float mRotation = -25.0f;
    private Paint mPaint;
    private String mText;

    public WatermarkDrawable() {
        Paint paint = new Paint();
        this.mPaint = paint;
        paint.setColor(0x22dddddd);
        this.mPaint.setTextSize(PrismUtils.dip2px(24.0f));
        this.mPaint.setAntiAlias(true);

    }

    @Override
    public void draw(Canvas canvas) {
        mText = (String) PrismStore.getInstance().get("username");
        if(TextUtils.isEmpty(mText)){
            return;
        }
        float textWidth = this.mPaint.measureText(mText);
        Rect bounds = getBounds();
        // Right and bottom serve as width and height, which equal the size only when the bounds
        // start at 0,0.
        int W = bounds.right;
        int H = bounds.bottom;
        //对角线
        int L = (int) Math.sqrt(W * W + H * H);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();
        canvas.rotate(mRotation);
        // Ten rows spaced along the diagonal; bounds under 10 px give a zero step, so no rows
        // are drawn.
        int deta = L / 10;
        // For 300 by 400 bounds the diagonal is 500 and the step 50, giving rows at 50, 100 and on
        // up to 500; odd rows start one text width further right, so the words stagger with a
        // text-wide gap between them.
        for (int i = 0, y = deta; deta > 0 && y <= L; i++, y += deta) {
            for (float x = -W + (i % 2) * textWidth; x < W; x += 2 * textWidth) {
                canvas.drawText(mText, x, y, this.mPaint);
            }

        }
        // The rotation is undone by restoring the canvas state saved before it.
        canvas.restore();
    }

    /**
     * Alpha and color filters are ignored, so the paint always keeps the color set in the
     * constructor.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
