package com.didi.dqr;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;

/**
 * A reader of the decoder: decodes one code in a binary image.
 */
public interface Reader2 {

    BarcodeResult decode(BinaryBitmap image) throws ReaderException;

    /** Forgets what the last decode learned. */
    void reset();
}
