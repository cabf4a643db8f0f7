/*
 * Draws a map scale: a text label above a bracket-shaped line. The MapController delivers zoom and
 * resolution to onScaleUpdate, which posts the work to the main handler. update then picks a round
 * distance from stepValues by zoom level, sizes the bar from the resolution, rebuilds the path and
 * invalidates. register and unregister attach and detach this view as the controller's scale
 * listener, and setColors repaints by forcing an update with the last values.
 */
package com.didi.hawaii.mapsdkv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.didi.hawaii.mapsdkv2.core.MapController;
import com.didi.map.common.utils.DisplayUtils;

public class ScaleBarView extends View implements MapController.ScaleListener {
    private float barWidth;
    private final MapController mapController;
    private final Paint haloPaint;
    private final Paint linePaint;
    /**
     * Candidate distances in metres, from 2 to 2,000,000. update picks one by zoom level alone.
     */
    private final int[] stepValues = new int[]{2, 5, 10, 20, 50, 100, 200, 500, 1000,
            2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000};
    private float zoom;
    private final Paint textPaint;
    private float density;
    private final Path path;
    private final Paint textHaloPaint;
    private final Handler handler;
    /**
     * Stays 0 until the first scale update. A forced update with 0 divides by zero, and the
     * resulting huge width is capped to 200.
     */
    private float resolution = 0.0F;
    private String label;

    public ScaleBarView(Context context, MapController mapController, int color, int haloColor) {
        super(context);
        this.barWidth = 0.0F;
        this.density = DisplayUtils.getDensity(context);
        this.linePaint = new Paint();
        this.linePaint.setColor(color);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(this.density * 1.0F);
        this.linePaint.setAntiAlias(true);
        this.haloPaint = new Paint(this.linePaint);
        this.haloPaint.setColor(haloColor);
        this.haloPaint.setStrokeWidth(this.density * 2.5F);
        this.textPaint = new TextPaint();
        this.textPaint.setTextSize(this.density * 10.0F);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setLinearText(true);
        this.textPaint.setColor(color);
        this.textHaloPaint = new Paint(this.textPaint);
        this.textHaloPaint.setStrokeWidth(this.density * 1.5F);
        this.textHaloPaint.setStyle(Paint.Style.STROKE);
        this.textHaloPaint.setColor(haloColor);
        this.mapController = mapController;
        this.handler = mapController.getMainHandler();
        this.path = new Path();
        this.label = "";
    }
    void register() {
        this.mapController.setScaleListener(this);
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is the larger of the label width and the bar width, plus 1005 pixels. The
        // height is 15 dp truncated plus 2 dp truncated, for example 30 plus 4 gives 34 pixels at
        // density 2.
        int max = (int) Math.max(this.textPaint.measureText(this.label), this.barWidth) + 5 + 1000;
        float dp = this.density;
        setMeasuredDimension(max, (int) ((10.0F * dp) + dp * 2.0F + (3.0F * dp)) + (int) (dp * 2.0F));
    }
    void unregister() {
        this.mapController.setScaleListener((MapController.ScaleListener) null);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0);
        // Each element is drawn with its halo paint first, so the narrower colour stroke and the
        // filled text land on top of their wider outlines.
        canvas.drawText(this.label, 5.0F, this.density * 10.0F, this.textHaloPaint);
        canvas.drawText(this.label, 5.0F, this.density * 10.0F, this.textPaint);
        canvas.drawPath(this.path, this.haloPaint);
        canvas.drawPath(this.path, this.linePaint);
    }
    void setColors(int color, int haloColor) {
        this.linePaint.setColor(color);
        this.haloPaint.setColor(haloColor);
        this.textPaint.setColor(color);
        this.textHaloPaint.setColor(haloColor);
        // Forces a redraw with the stored zoom and resolution, because the unchanged values alone
        // would not pass update's change check.
        update((int) this.zoom, this.resolution, true);
    }
    private void update(int zoomLevel, float resolution, boolean force) {
        // Skips the work when neither value changed, unless forced. Zoom is stored as a float of
        // the integer level, so the comparison is against the truncated level.
        if (force || this.zoom != zoomLevel || this.resolution != resolution) {
            this.zoom = (float) zoomLevel;
            this.resolution = resolution;
            // The index is 21 minus the level, clamped to the table. Level 15 gives index 6 and
            // 200 metres, levels 21 and above give 2, and levels 3 and below give 2,000,000.
            int index = Math.min(Math.max(0, 21 - zoomLevel), this.stepValues.length - 1);
            int stepValue = this.stepValues[index];
            // The width is 320 divided by the resolution times the step, rounded and capped at
            // 200. For example, resolution 1000 and step 200 give 64.
            this.barWidth = (float) Math.round(320.0 / resolution * stepValue);
            this.barWidth = this.barWidth > 200.0F ? 200.0F : this.barWidth;
            // Steps of 1000 and above are shown in kilometres with integer division, so 5000
            // becomes 5 followed by the kilometre unit.
            if (stepValue < 1000) {
                this.label = stepValue + "米";
            } else {
                this.label = (stepValue / 1000) + "公里";
            }
            // The path is a bracket: a 3 dp tick at x 5, a horizontal line at 15 dp across
            // barWidth, and a tick back up to 12 dp at the right end.
            this.path.reset();
            this.path.moveTo(5.0F, this.density * 12.0F);
            this.path.lineTo(5.0F, this.density * 12.0F + this.density * 3.0F);
            this.path.lineTo(this.barWidth + 5.0F, this.density * 12.0F + this.density * 3.0F);
            this.path.lineTo(this.barWidth + 5.0F, this.density * 12.0F);
            invalidate();
        }
    }
    @Override
    public void onScaleUpdate(float zoomLevel, float resolution) {
        // Posting moves the update to the main handler's thread. Zoom is truncated to an integer
        // level there, so 15.7 counts as 15.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ScaleBarView.this.update((int) zoomLevel, resolution, false);
            }
        });
    }
}
