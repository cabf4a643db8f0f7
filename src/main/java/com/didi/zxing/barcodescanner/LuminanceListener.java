package com.didi.zxing.barcodescanner;

/**
 * Told the mean brightness (0-255) of the preview frames, so a page can offer the torch in the dark.
 */
public interface LuminanceListener {

    void onLuminance(int luminance);
}
