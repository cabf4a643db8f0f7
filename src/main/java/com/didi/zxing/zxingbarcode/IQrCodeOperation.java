/*
 * Declares the same two callbacks as the scan package, but results arrive as the dqr library's
 * BarcodeResult type.
 */
package com.didi.zxing.zxingbarcode;

import com.didi.dqr.BarcodeResult;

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
