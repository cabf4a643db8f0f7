package com.didi.zxing.zxingbarcode.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;

import com.didi.zxing.zxingbarcode.analyzer.BarcodeFrame;
import com.didi.zxing.zxingbarcode.analyzer.ResultListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * The scanner's view: the camera preview with the viewfinder over it. It keeps what to decode
 * (the formats, one code or several) and whom to tell of a result; the views in its layout come
 * on top of both.
 */
public class DecoratedBarcodeView extends FrameLayout {

    private final PreviewView previewView;
    private final ViewfinderView viewFinder;
    private final Collection<BarcodeFormat> decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
    private boolean supportMultipleQRCodesScan;
    private boolean scanEnabled = true;
    private boolean paused;
    private boolean continuous;
    private ResultListener callback;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewView = new PreviewView(context);
        viewFinder = new ViewfinderView(context);
        addView(previewView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(viewFinder, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PreviewView getPreviewView() {
        return previewView;
    }

    public ViewfinderView getViewFinder() {
        return viewFinder;
    }

    /** The colour of the points shown where codes were found, as "#rrggbb". */
    public void setResultPointColor(String color) {
        viewFinder.setPointColor(Color.parseColor(color));
    }

    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    public void setDecodeFormats(Collection<com.didi.dqr.BarcodeFormat> formats) {
        decodeFormats.clear();
        if (formats != null && !formats.isEmpty()) {
            for (com.didi.dqr.BarcodeFormat format : formats) {
                decodeFormats.add(format.toZxing());
            }
        } else {
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
    }

    public Collection<BarcodeFormat> getDecodeFormats() {
        return Collections.unmodifiableCollection(decodeFormats);
    }

    public void setSupportMultipleQRCodesScan(boolean support) {
        this.supportMultipleQRCodesScan = support;
    }

    public boolean getSupportMultipleQRCodesScan() {
        return supportMultipleQRCodesScan;
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    public ResultListener getCallback() {
        return callback;
    }

    /**
     * The frames worth telling of: none while scanning is off or paused, and only codes of the
     * formats asked for.
     */
    public BarcodeFrame[] filterResults(BarcodeFrame[] frames) {
        if (frames == null || !scanEnabled || paused) {
            return new BarcodeFrame[0];
        }
        List<BarcodeFrame> kept = new ArrayList<>();
        for (BarcodeFrame frame : frames) {
            if (frame != null && frame.getResult() != null
                    && decodeFormats.contains(frame.getResult().getBarcodeFormat())) {
                kept.add(frame);
            }
        }
        return kept.toArray(new BarcodeFrame[0]);
    }

    /** Marks where each of several codes was found, for the user to pick one. */
    public void showMultipleResults(BarcodeFrame[] frames) {
        List<PointF> centres = new ArrayList<>();
        for (BarcodeFrame frame : frames) {
            ResultPoint[] points = frame.getResult().getResultPoints();
            if (points == null || points.length == 0 || frame.getWidth() == 0 || frame.getHeight() == 0) {
                continue;
            }
            float x = 0;
            float y = 0;
            for (ResultPoint point : points) {
                x += point.getX();
                y += point.getY();
            }
            x = x / points.length * getWidth() / frame.getWidth();
            y = y / points.length * getHeight() / frame.getHeight();
            centres.add(new PointF(x, y));
        }
        viewFinder.showPoints(centres);
    }

    public void pause() {
        paused = true;
    }

    /** Starts telling of results again; continuous when every code found is told, not just one. */
    public void resume(boolean continuous) {
        this.continuous = continuous;
        paused = false;
        viewFinder.clearPoints();
    }

    public boolean isContinuous() {
        return continuous;
    }

    /** Clears the marks of a multiple result and scans again. */
    public void reset() {
        viewFinder.clearPoints();
        paused = false;
    }
}
