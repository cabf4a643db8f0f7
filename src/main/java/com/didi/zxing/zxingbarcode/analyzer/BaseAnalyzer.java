/*
 * Reduces whole-frame decoding to region decoding. Subclasses implement decodeRegion, and decode
 * passes the full frame as a region starting at 0,0.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import com.didi.dqr.BarcodeResult;

public abstract class BaseAnalyzer extends BufferedAnalyzer {

    private float threshold = 0.8f;

    private int cropTop = 0;

    private int cropLeft = 0;

    public abstract BarcodeResult[] decodeRegion(byte[] data, int width, int height, int left,
                                                 int top, int regionWidth, int regionHeight);

    @Override
    public BarcodeResult[] decode(byte[] data, int width, int height) {
        return decodeRegion(data, width, height, 0, 0, width, height);
    }
}
