package com.didi.dqr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * What a decode is asked to look for: the formats, the character set, extra hints and the
 * binarizer; getOptions turns it into the options a reader takes.
 */
public class HintConfig {

    public Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    public Collection<BarcodeFormat> formats;
    public String charset;
    public BinarizerEnum binarizer = BinarizerEnum.HybridBinarizer;

    public DecodeOptions getOptions() {
        DecodeOptions options = new DecodeOptions();
        options.baseHints.putAll(hints);
        options.hints.putAll(hints);
        if (formats != null && !formats.isEmpty()) {
            options.hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (charset != null && !charset.isEmpty()) {
            options.hints.put(DecodeHintType.CHARACTER_SET, charset);
        }
        options.decodeFormats = formats;
        options.characterSet = charset;
        options.binarizer = binarizer;
        return options;
    }
}
