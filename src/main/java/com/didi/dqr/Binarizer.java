package com.didi.dqr;

import com.google.zxing.LuminanceSource;

/**
 * A binarizer of the decoder: ZXing's, with a switch that smooths out specks before decoding.
 */
public abstract class Binarizer extends com.google.zxing.Binarizer {

    private boolean denoise;

    protected Binarizer(LuminanceSource source) {
        super(source);
    }

    public void setDenoise(boolean denoise) {
        this.denoise = denoise;
    }

    public boolean isDenoise() {
        return denoise;
    }
}
