package com.didi.util;

import com.didi.zxing.barcodescanner.ScannerOptions;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * The scanner's options ({@link ScannerOptions}) for the decoders and the scanner view: those the
 * app hands in, else the first registered with the service loader. Null when there are none, and
 * the scanner then uses its defaults.
 */
public final class DecodeHintsFactory {

    private static volatile ScannerOptions sOptions;

    private DecodeHintsFactory() {
    }

    /** The app's scanner options; later scans read them. */
    public static void setScannerOptions(ScannerOptions options) {
        sOptions = options;
    }

    public static ScannerOptions getScannerOptions() {
        ScannerOptions options = sOptions;
        if (options == null) {
            options = ServiceLoader.load(ScannerOptions.class).get();
            if (options != null) {
                sOptions = options;
            }
        }
        return options;
    }

    public static ScannerOptions getOptions() {
        return getScannerOptions();
    }

    /** The options a new decoder starts with. */
    public static ScannerOptions create() {
        return getScannerOptions();
    }
}
