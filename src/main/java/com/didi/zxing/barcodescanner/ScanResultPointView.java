/*
 * Maps the result points of several decoded codes from the decoded image back onto this view, and
 * draws one dot at each code's mean point. Touches are consumed only while dots are shown. A
 * release near a dot hands that code's BarcodeResult to the listener; a release anywhere else asks
 * the listener to dismiss. The lists of centers and results are filled together, so an index into
 * one matches the other.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.didi.dqr.Result;
import com.google.zxing.ResultPoint;
import com.didi.multicode.model.MNScanConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * When a frame holds several codes, a dot is shown on each; tapping a dot picks that code,
 * tapping elsewhere dismisses them all.
 */
public class ScanResultPointView extends View {

    public interface OnResultPointClickListener {
        void onResultPointClick(BarcodeResult result);

        void onDismiss();
    }

    /**
     * Fill of each dot; the colour can be replaced by setScanConfig.
     */
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * White outline drawn over the same circle as the fill.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dot positions in view pixels, index-aligned with results.
     */
    private final List<PointF> centers = new ArrayList<>();

    private final List<BarcodeResult> results = new ArrayList<>();

    private OnResultPointClickListener listener;

    private DecoratedBarcodeView scanSurfaceView;

    private ViewfinderView viewfinderView;

    /**
     * Dot radius in pixels: 14dp, so 42px at density 3.
     */
    private float radius;

    public ScanResultPointView(Context context) {
        this(context, null);
    }

    public ScanResultPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 14 * context.getResources().getDisplayMetrics().density;
        pointPaint.setColor(Color.parseColor("#00c3a6"));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Ring width is a quarter of the radius, 10.5px at density 3.
        ringPaint.setStrokeWidth(radius / 4);
    }

    public void setScanConfig(MNScanConfig config) {
        if (config != null && config.getResultPointColor() != null) {
            try {
                pointPaint.setColor(Color.parseColor(config.getResultPointColor()));
            } catch (IllegalArgumentException ignored) {
                // not a colour: keep the default
            }
        }
        invalidate();
    }

    public void setOnResultPointClickListener(OnResultPointClickListener listener) {
        this.listener = listener;
    }

    public void setScanSurfaceView(DecoratedBarcodeView scanSurfaceView) {
        this.scanSurfaceView = scanSurfaceView;
    }

    public void setViewfinderView2(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    /**
     * Puts a dot on the middle of each code's points. The points are in the decoded image (the
     * frame turned by rotDegrees and cut to its crop rect); they are scaled to this view.
     */
    public void showResultPoints(Result[] codes, SourceData rawMat, int rotDegrees, int frameFormat) {
        // Each call replaces the previous dots; a null array leaves none.
        centers.clear();
        results.clear();
        if (codes == null) {
            invalidate();
            return;
        }
        // With no frame, w and h stay 0 and every code is skipped below.
        int rawW = rawMat == null ? 0 : rawMat.getDataWidth();
        int rawH = rawMat == null ? 0 : rawMat.getDataHeight();
        Rect crop = rawMat == null || rawMat.getCropRect() == null ? new Rect(0, 0, rawW, rawH)
                : new Rect(rawMat.getCropRect());
        int w = rawW;
        int h = rawH;
        // Normalises any angle to a count of quarter turns: -90 gives 270, so 3 turns; 450 gives
        // 1.
        int turns = ((rotDegrees % 360) + 360) % 360 / 90;
        for (int i = 0; i < turns; i++) {
            // One clockwise quarter turn of the crop inside a w by h frame, the same turn
            // SourceData.createSource applies to the pixels. Example: frame 1920x1080 with a full
            // crop, turned 90, becomes crop (0,0,1080,1920) with w 1080 and h 1920.
            crop = new Rect(h - crop.bottom, crop.left, h - crop.top, crop.right);
            int t = w;
            w = h;
            h = t;
        }
        for (Result code : codes) {
            ResultPoint[] points = code.getResultPoints();
            // Skipping here keeps centers and results in step, because both are added only below.
            if (points == null || points.length == 0 || w == 0 || h == 0) {
                continue;
            }
            float x = 0;
            float y = 0;
            for (ResultPoint point : points) {
                x += point.getX();
                y += point.getY();
            }
            // Points are relative to the crop, so the crop origin is added before scaling to the
            // view. Example: mean x 540 and crop.left 0 in a 1080 wide image, on a 720px view,
            // gives 360.
            x = (crop.left + x / points.length) * getWidth() / w;
            y = (crop.top + y / points.length) * getHeight() / h;
            centers.add(new PointF(x, y));
            // A new Result marked completed is handed on, so the caller's Result objects are not
            // changed.
            Result copy = new Result(code.getText(), code.getRawBytes(), code.getResultPoints(), code.getBarcodeFormat());
            copy.setCompleted(true);
            results.add(new BarcodeResult(copy, rawMat, 0L));
        }
        invalidate();
    }

    public void clearResultPoints() {
        centers.clear();
        results.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PointF center : centers) {
            canvas.drawCircle(center.x, center.y, radius, pointPaint);
            canvas.drawCircle(center.x, center.y, radius, ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no dots, returning false lets touches reach the views beneath.
        if (centers.isEmpty()) {
            return false;
        }
        // Down and move events are consumed so that the matching up event is delivered here.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        for (int i = 0; i < centers.size(); i++) {
            PointF center = centers.get(i);
            float dx = event.getX() - center.x;
            float dy = event.getY() - center.y;
            // The hit area is twice the drawn radius: squared distance against (2r)^2. With r
            // 42px, a tap up to 84px from the center picks that code.
            if (dx * dx + dy * dy <= radius * radius * 4) {
                if (listener != null) {
                    listener.onResultPointClick(results.get(i));
                }
                return true;
            }
        }
        // A release that hits no dot dismisses.
        if (listener != null) {
            listener.onDismiss();
        }
        return true;
    }
}
