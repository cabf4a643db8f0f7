package com.didi.zxing.barcodescanner;

import com.didi.dqr.HintConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.Map;

/**
 * Builds the hint config of a decode from the formats and character set asked for, and any
 * further hints.
 */
public class DecodeHintsBuilder {

    private final HintConfig config = new HintConfig();

    public DecodeHintsBuilder() {
    }

    public DecodeHintsBuilder(Collection<BarcodeFormat> formats, String characterSet) {
        config.formats = formats;
        config.charset = characterSet;
    }

    public DecodeHintsBuilder putHints(Map<DecodeHintType, ?> hints) {
        if (hints != null) {
            config.hints.putAll(hints);
        }
        return this;
    }

    public HintConfig build() {
        return config;
    }

    /** Builds with the further hints given; null adds none. */
    public HintConfig build(Map<DecodeHintType, ?> hints) {
        return putHints(hints).build();
    }
}
