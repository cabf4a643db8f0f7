package com.didi.util;

/**
 * Which decoder reads the scanner's frames: the ZXing readers, or the app's own decoder.
 */
public enum QRCodeMode {
    ZXING,
    DQR
}
