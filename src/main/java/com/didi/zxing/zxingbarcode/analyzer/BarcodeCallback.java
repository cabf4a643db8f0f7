/*
 * Single-method listener that receives a decoded dqr barcode result.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import com.didi.dqr.BarcodeResult;

public interface BarcodeCallback {

    public void barcodeResult(BarcodeResult result);

}
