/*
 * Wraps a ZXing Result and reads each property from it on every call. The getters therefore return
 * ZXing's own types and values, not the scanner's. The constructor takes any Result, but every
 * getter and toString need it to be non-null.
 */
package com.didi.dqr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

/**
 * One decoded code: its text, format and the points where it was found.
 */
public class BarcodeResult {

    private final Result result;

    public BarcodeResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public String getText() {
        return result.getText();
    }

    public BarcodeFormat getBarcodeFormat() {
        return result.getBarcodeFormat();
    }

    public ResultPoint[] getResultPoints() {
        return result.getResultPoints();
    }

    public byte[] getRawBytes() {
        return result.getRawBytes();
    }

    public long getTimestamp() {
        return result.getTimestamp();
    }

    @Override
    public String toString() {
        // Gives only the decoded text, so string concatenation shows the code's content.
        return result.getText();
    }
}
