package com.didi.dqr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * What a reader is told for a decode: the hints, the formats and character set they came from,
 * and the binarizer to use.
 */
public class DecodeOptions {

    public Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    public Map<DecodeHintType, Object> baseHints = new EnumMap<>(DecodeHintType.class);
    public Collection<BarcodeFormat> decodeFormats;
    public String characterSet;
    public BinarizerEnum binarizer = BinarizerEnum.HybridBinarizer;
}
