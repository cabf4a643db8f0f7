package com.didi.zxing.barcodescanner;

import com.didi.dqr.DecodeOptions;

/**
 * The decode settings of one scan: the options (hints, formats, binarizer) that
 * DefaultDecoderFactory builds and the decoder thread reads, and whether inverted
 * (light on dark) codes are looked for.
 */
public class Decoder {

    private final DecodeOptions decodeOptions;

    private final boolean inverted;

    public Decoder(DecodeOptions decodeOptions, boolean inverted) {
        this.decodeOptions = decodeOptions;
        this.inverted = inverted;
    }

    public DecodeOptions getDecodeOptions() {
        return decodeOptions;
    }

    public boolean isInverted() {
        return inverted;
    }
}
