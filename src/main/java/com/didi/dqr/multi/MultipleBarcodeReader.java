package com.didi.dqr.multi;

import com.didi.dqr.BarcodeResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;

/**
 * A reader that finds every code in an image.
 */
public interface MultipleBarcodeReader {

    BarcodeResult[] decodeMultiple(BinaryBitmap image) throws ReaderException;
}
