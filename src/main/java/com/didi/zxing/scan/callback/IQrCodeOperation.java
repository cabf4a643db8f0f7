/*
 * Declares the scan package's callbacks: one receives each decoded barcode result, the other
 * reports whether the torch is now on.
 */
package com.didi.zxing.scan.callback;

import com.didi.zxing.barcodescanner.BarcodeResult;

public interface IQrCodeOperation {
    interface IBarcodeCallback {
        /**
         * 扫码结果回调
         *
         * @param result result
         */
        void onBarCodeResult(BarcodeResult result);
    }

    interface ITorchStateChangedListener {
        /**
         * 闪关灯开关状态改变回调
         * */
        void onTorchStateChanged(boolean isOn);
    }
}
