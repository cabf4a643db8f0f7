/*
 * Contract for analyzing one camera frame and reporting decoded barcode frames, or a failure,
 * through callbacks.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import androidx.camera.core.ImageProxy;

public interface Analyzer {

    void analyze(ImageProxy image, Callback callback);

    interface Callback {

        void onSuccess(BarcodeFrame[] result);

        void onFailure(Exception e);

    }

}
