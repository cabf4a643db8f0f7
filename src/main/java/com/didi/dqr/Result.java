package com.didi.dqr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;

/**
 * A decoded code: its text, raw bytes, the points where it was found and its format, marked
 * complete once it is handed on as a final result.
 */
public class Result {

    private final String text;
    private final byte[] rawBytes;
    private final ResultPoint[] resultPoints;
    private final BarcodeFormat format;
    private final long timestamp;
    private boolean completed;

    public Result(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints;
        this.format = format;
        this.timestamp = System.currentTimeMillis();
    }

    /** The same code as ZXing decoded it. */
    public Result(com.google.zxing.Result result) {
        this(result.getText(), result.getRawBytes(), result.getResultPoints(), result.getBarcodeFormat());
    }

    public String getText() {
        return text;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public ResultPoint[] getResultPoints() {
        return resultPoints;
    }

    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public String toString() {
        return text;
    }
}
