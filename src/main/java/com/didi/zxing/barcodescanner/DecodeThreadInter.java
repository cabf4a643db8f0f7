package com.didi.zxing.barcodescanner;

import android.graphics.Rect;

/**
 * The decoding loop behind a scanner view: takes preview frames and hands results on.
 */
public interface DecodeThreadInter {

    void setDecoder(Decoder decoder);

    void setCropRect(Rect cropRect);

    void start();

    void stop();

    void pause();

    void setCheckPattern(boolean checkPattern);

    void setProductId(String productId);
}
