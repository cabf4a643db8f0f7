/*
 * Draws the scanner overlay over the preview. onSizeChanged fixes a centred square frame; onDraw
 * paints the mask around it, the border, the corner marks, the laser line, the label and the found
 * points, in that order. While the laser animates, each onDraw moves the line and posts the next
 * redraw of the frame's area, so drawing keeps looping until pointAnimation is turned off. Every
 * setter stores its value and calls invalidate() so the next draw shows it.
 */
package com.didi.zxing.zxingbarcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay of the scanner: a dimmed mask around a square frame with marked corners, a laser
 * line that sweeps the frame, a label above or below it, and the points of codes found.
 */
public class ViewfinderView extends View {

    public enum TextLocation {
        TOP,
        BOTTOM
    }

    /**
     * Delay between laser steps; 16 ms gives about 62 redraws a second.
     */
    private static final long ANIMATION_DELAY = 16L;
    /**
     * Side of the frame as a share of the view's smaller side.
     */
    private static final float FRAME_RATIO = 0.65f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays empty until the first onSizeChanged; onDraw draws nothing while it is empty.
     */
    private final Rect frame = new Rect();
    private final List<PointF> points = new ArrayList<>();

    /**
     * Black with alpha 0x99 (153 of 255), about 60% opaque.
     */
    private int maskColor = 0x99000000;
    private int frameColor = Color.WHITE;
    private int frameCornerColor = Color.GREEN;
    private int laserColor = Color.GREEN;
    private int pointColor = Color.GREEN;
    private String labelText;
    private TextLocation labelTextLocation = TextLocation.BOTTOM;
    private boolean pointAnimation = true;
    /**
     * Y of the laser line's top edge: reset by onSizeChanged and moved on by each animated draw.
     */
    private int laserTop;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Sized in scaled pixels, so the label follows the user's font-size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    public void setFrameCornerColor(int frameCornerColor) {
        this.frameCornerColor = frameCornerColor;
        invalidate();
    }

    public void setLaserColor(int laserColor) {
        this.laserColor = laserColor;
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        invalidate();
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    public void setLabelTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setLabelTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setLabelTextLocation(TextLocation location) {
        this.labelTextLocation = location;
        invalidate();
    }

    /** Whether the laser line moves. */
    public void setPointAnimation(boolean pointAnimation) {
        this.pointAnimation = pointAnimation;
        invalidate();
    }

    /** The square frame the codes are looked for in, in view coordinates. */
    public Rect getFrame() {
        // A copy, so callers can't change the frame the view draws with.
        return new Rect(frame);
    }

    /** Marks the centres of codes found. */
    public void showPoints(List<PointF> found) {
        points.clear();
        if (found != null) {
            points.addAll(found);
        }
        invalidate();
    }

    public void clearPoints() {
        points.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080x1920 view gives size 702, left 189 and top 609, so the frame is (189,
        // 609, 891, 1311).
        int size = (int) (Math.min(w, h) * FRAME_RATIO);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        frame.set(left, top, left + size, top + size);
        laserTop = frame.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (frame.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // The side strips span only the frame's height, so the four mask strips never overlap and
        // the mask stays evenly dark.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(frameColor);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(frameCornerColor);
        // Each corner gets two bars, 16dp long and 4dp thick, drawn inside the frame.
        int length = (int) (16 * density);
        int thick = (int) (4 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        paint.setColor(laserColor);
        // The line runs between the corner bars and is 2dp high.
        canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + 2 * density, paint);

        if (!TextUtils.isEmpty(labelText)) {
            float margin = 24 * density;
            // y is the text baseline: at TOP the baseline sits the margin above the frame; at
            // BOTTOM the text size is added so the glyphs start about the margin below it.
            float y = labelTextLocation == TextLocation.TOP
                    ? frame.top - margin
                    : frame.bottom + margin + textPaint.getTextSize();
            canvas.drawText(labelText, width / 2f, y, textPaint);
        }

        paint.setColor(pointColor);
        for (PointF point : points) {
            canvas.drawCircle(point.x, point.y, 12 * density, paint);
        }

        if (pointAnimation) {
            // Example at density 3: a 9 px step; in a 702 px frame the line wraps from bottom
            // minus 12 back to top plus 12, about 75 steps, roughly 1.2 s per sweep.
            laserTop += (int) (3 * density);
            if (laserTop >= frame.bottom - thick) {
                laserTop = frame.top + thick;
            }
            // Only the frame's area is redrawn; each draw posts the next, so the loop stops only
            // when pointAnimation is false.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
