package com.didi.zxing.barcodescanner.callback;

import com.didi.zxing.barcodescanner.BarcodeResult;

/**
 * Told each frame's decode outcome by the scanner view: a code read, or a frame without one.
 */
public interface ScanCallback {

    void onScanSuccess(BarcodeResult result);

    void onScanFail();
}
