package com.didi.zxing.zxingbarcode.analyzer;

/**
 * Single-method callback handed one decoded result.
 */
public interface BarcodeCallback {

    public void barcodeResult(BarcodeResult result);

}
