/*
 * Declares two callback shapes: one receives a decoded barcode result, the other an on/off state
 * change.
 */
package com.didi.zxing.scan.listener;

import com.didi.zxing.barcodescanner.BarcodeResult;

public interface ScanCallbacks {

    interface ResultCallback {

        void onResult(BarcodeResult result);
    }

    interface FlagCallback {

        void onStateChanged(boolean on);
    }
}
