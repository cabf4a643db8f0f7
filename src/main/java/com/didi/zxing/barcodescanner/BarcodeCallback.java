package com.didi.zxing.barcodescanner;

/**
 * Told of each code the scanner decoded.
 */
public interface BarcodeCallback {
    void onResult(BarcodeResult result);
}
