package com.didi.zxing.barcodescanner;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

/**
 * Helpers of the scanner: main-thread checks and the format list given as text.
 */
public class Util {

    /**
     * The camera and decoder threads are started and stopped from the main thread only.
     */
    public static void validateMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    /**
     * Adds the formats named in a comma separated list ("QR_CODE,CODE_128,EAN_13") to formats;
     * unknown names and blanks are skipped, a format already present is not added twice.
     */
    public static void addExtraBarcodeFormats(String decodeFormatString, Collection<BarcodeFormat> formats) {
        if (decodeFormatString == null || formats == null) {
            return;
        }
        for (String name : decodeFormatString.split(",")) {
            String trimmed = name.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            try {
                BarcodeFormat format = BarcodeFormat.valueOf(trimmed);
                if (!formats.contains(format)) {
                    formats.add(format);
                }
            } catch (IllegalArgumentException ignored) {
                // not a format name
            }
        }
    }
}
