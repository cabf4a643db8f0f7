package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A way of drawing a {@link CircularLoadingDrawable}: the turning arc while loading, and what a
 * subclass draws once a success bitmap is set ({@link #setBitmap}).
 */
public abstract class LoadingDrawableBase {

    protected final Context context;
    protected final CircularLoadingDrawable parent;
    protected final LoadingDrawableHost host;
    protected final CircularLoadingDrawable.Options options;

    /** The success picture, once set; null while loading. */
    protected Bitmap successBitmap;
    /** When the success state began (ms). */
    protected long startTime;
    /** Whether the success circle is shown instead of the loading arc. */
    protected boolean showCircle;

    private Paint arcPaint;
    private Paint backgroundPaint;

    protected LoadingDrawableBase(Context context, CircularLoadingDrawable parent, LoadingDrawableHost host) {
        this.context = context;
        this.parent = parent;
        this.host = host;
        this.options = parent.getOptions();
    }

    /** Switches to the success state with the given picture. */
    public abstract void setBitmap(Bitmap bitmap);

    public abstract void drawLoading(Canvas canvas, Paint paint);

    /** Back to the loading state. */
    public void reset() {
        successBitmap = null;
        showCircle = false;
        startTime = 0;
    }

    /** The disc behind the arc, in the background color (drawn only when asked). */
    protected void drawBackground(Canvas canvas, Paint paint, int circleX, int circleY, int radius, boolean draw) {
        if (!draw || options.backgroundColor == 0) {
            return;
        }
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.FILL);
        }
        backgroundPaint.setColor(options.backgroundColor);
        canvas.drawCircle(circleX, circleY, radius, backgroundPaint);
    }

    /** The loading arc at the drawable's current rotation and sweep. */
    protected void drawArc(Canvas canvas) {
        if (arcPaint == null) {
            arcPaint = new Paint();
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeCap(options.capStyle == 1 ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        }
        arcPaint.setStrokeWidth(options.strokeWidth);
        arcPaint.setColor(parent.getCurrentColor());
        RectF bounds = host.getDrawBounds();
        canvas.drawArc(bounds, parent.getCurrentRotation(), parent.getCurrentSweepAngle(), false, arcPaint);
    }
}
