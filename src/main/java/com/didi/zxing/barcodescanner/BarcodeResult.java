package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;

import com.didi.dqr.Result;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;

/**
 * A decoded code with the frame it was found in.
 */
public class BarcodeResult {

    private final Result result;
    private final SourceData sourceData;
    private final long decodeTime;

    public BarcodeResult(Result result, SourceData sourceData, long decodeTime) {
        this.result = result;
        this.sourceData = sourceData;
        this.decodeTime = decodeTime;
    }

    public Result getResult() {
        return result;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    /** How long the decode took, in milliseconds. */
    public long getDecodeTime() {
        return decodeTime;
    }

    public String getText() {
        return result.getText();
    }

    public byte[] getRawBytes() {
        return result.getRawBytes();
    }

    public ResultPoint[] getResultPoints() {
        return result.getResultPoints();
    }

    public BarcodeFormat getBarcodeFormat() {
        return result.getBarcodeFormat();
    }

    /** The frame the code was found in; null without one. */
    public Bitmap getBitmap() {
        return sourceData == null ? null : sourceData.getBitmap();
    }

    @Override
    public String toString() {
        return result.getText();
    }
}
