package com.didi.zxing.barcodescanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.Map;

/**
 * Makes the Decoder of a scan from the base hints of the caller.
 */
public interface DecoderFactory {

    Decoder createDecoder(Map<DecodeHintType, ?> baseHints);

    void setDecodeFormats(Collection<BarcodeFormat> decodeFormats);
}
