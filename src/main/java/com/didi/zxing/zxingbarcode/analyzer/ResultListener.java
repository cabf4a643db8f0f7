/*
 * Receives one decoded barcode together with the frame it came from.
 */
package com.didi.zxing.zxingbarcode.analyzer;

public interface ResultListener {
    /**
     * 结果返回
     */
    void barcodeResult(BarcodeFrame barcodeFrame);
}
