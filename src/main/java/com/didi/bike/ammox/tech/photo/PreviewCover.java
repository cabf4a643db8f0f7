/*
 * Fills the whole view with a mask colour that has a rectangular hole cut in it, then draws an
 * overlay bitmap inside the hole. setCover loads the colour and the bitmap from resource ids and
 * asks for a redraw. Until an overlay is set, onDraw only does the default View drawing. The hole
 * is computed on the first draw that has an overlay: it is inset by fixed dp margins, then
 * narrowed on one axis so its aspect ratio matches the bitmap.
 */
package com.didi.bike.ammox.tech.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class PreviewCover extends View {
    private int maskColor;
    private Bitmap overlay;
    /**
     * Computed once and then reused, so later size changes or a new overlay keep the first
     * rectangle.
     */
    private Rect area;

    public PreviewCover(Context context) {
        super(context);
    }

    public PreviewCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCover(int maskColor, int overlay) {
        // Both arguments are resource ids, one for a colour resource and one for a drawable.
        this.maskColor = getResources().getColor(maskColor);
        this.overlay = BitmapFactory.decodeResource(getResources(), overlay);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (overlay == null) {
            super.onDraw(canvas);
            return;
        }

        if (area == null) {
            int top = BitmapDecoder.dpToPx(getContext(), 45f);
            int left = BitmapDecoder.dpToPx(getContext(), 69f);
            int right = BitmapDecoder.dpToPx(getContext(), 148f);
            // The area is inset 69dp from the left, 148dp from the right, and 45dp from the top
            // and bottom.
            area = new Rect(left, top, canvas.getWidth() - right, canvas.getHeight() - top);

            // These checks keep the ratios below from dividing by zero.
            if (overlay.getHeight() > 0 && overlay.getWidth() > 0 && area.height() > 0) {
                float previewScale = area.width() * 1f / area.height();
                float overlayScale = overlay.getWidth() * 1f / overlay.getHeight();
                // Example: a 1000x500 area (ratio 2) with a 300x300 overlay (ratio 1) gives width
                // 500 and padding 250, so the area becomes 500x500, centred horizontally.
                if (previewScale > overlayScale) {
                    float width = area.height() * 1f / overlay.getHeight() * overlay.getWidth();
                    float padding = (area.width() - width) / 2f;
                    // The compound assignment truncates the float padding to an int.
                    area.left += padding;
                    area.right -= padding;
                } else if (previewScale < overlayScale) {
                    // Otherwise the area is wider in ratio than needed, so its height shrinks and
                    // it stays centred vertically.
                    float height = area.width() * 1f / overlay.getWidth() * overlay.getHeight();
                    float padding = (area.height() - height) / 2f;
                    area.top += padding;
                    area.bottom -= padding;
                }
            }
        }

        Paint paint = new Paint();
        // The offscreen layer makes DST_OUT clear only the mask drawn here, which cuts the hole
        // instead of erasing what lies beneath the view.
        int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(maskColor);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawRect(area, paint);
        canvas.restoreToCount(layer);

        // A null source rect draws the whole bitmap, scaled into the hole.
        canvas.drawBitmap(overlay, (Rect) null, area, null);

        super.onDraw(canvas);
    }
}
