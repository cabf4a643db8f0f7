/*
 * Draws a circular countdown: a filled disc, an optional ring, a clockwise progress arc from
 * startAngle, a dot at the arc's tip and centred text, all on one radius fitted to the view. Every
 * setter only changes a paint or a field. Only setProgress and setText call invalidate, so the
 * other changes appear at the next redraw.
 */
package com.didi.ride.component.mapinfowindow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时进度：填充圆、外环、从起始角度按进度（0-100）画出的进度弧、弧端的圆点和居中文字。
 * The ring is also set as the stroke, and the progress colour as the dot colour, under the names
 * that the two count-down bubbles use.
 */
public class CircleProgressBar extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private float progress;
    /**
     * -90 degrees puts the start of the arc at twelve o'clock, because canvas angles are measured
     * clockwise from three o'clock.
     */
    private float startAngle = -90;
    private float dotRadius;
    private String text;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring and the progress arc are strokes centred on the circle's path; the round cap
        // rounds both ends of the arc.
        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        setRingColor(color);
    }

    public void setRingWidth(int width) {
        ringPaint.setStrokeWidth(width);
    }

    public void setStrokeWidth(int width) {
        setRingWidth(width);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        dotPaint.setColor(color);
    }

    public void setDotColor(int color) {
        setProgressColor(color);
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
    }

    public void setDotRadius(int radius) {
        dotRadius = radius;
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setStartAngle(int angle) {
        startAngle = angle;
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(float progress) {
        // Clamped to 0-100, so 150 draws a full circle and -5 draws no arc.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The largest of the two stroke widths and the dot radius is taken off the half-size, so
        // strokes and dot stay inside the view. For example, a 200x200 view with widths 4 and 6
        // and a dot radius of 8 gets a radius of 100-8 = 92.
        float inset = Math.max(Math.max(ringPaint.getStrokeWidth(), progressPaint.getStrokeWidth()), dotRadius);
        float radius = Math.min(cx, cy) - inset;
        // A view too small for its strokes draws nothing.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (ringPaint.getStrokeWidth() > 0) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
        float sweep = 360f * progress / 100f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (progressPaint.getStrokeWidth() > 0) {
            canvas.drawArc(arcRect, startAngle, sweep, false, progressPaint);
        }
        if (dotRadius > 0) {
            // With startAngle -90 and progress 25, the sweep is 90, so the arc ends at 0 degrees
            // and the dot sits at (cx+92, cy) in the example above.
            double end = Math.toRadians(startAngle + sweep);
            canvas.drawCircle(cx + (float) (radius * Math.cos(end)), cy + (float) (radius * Math.sin(end)),
                    dotRadius, dotPaint);
        }
        if (text != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs are centred vertically on cy.
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }
}
