/*
 * Declares the activity-side callbacks: one receives a decoded barcode frame, the other a torch
 * on/off state.
 */
package com.didi.zxing.zxingbarcode;

import com.didi.zxing.zxingbarcode.analyzer.BarcodeFrame;

public interface ScanActivityCallbacks {

    interface ScanResultListener {

        void onResult(BarcodeFrame barcodeFrame);
    }

    interface ScanStateListener {

        void onStateChanged(boolean on);
    }

}
