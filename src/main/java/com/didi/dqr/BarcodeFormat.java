package com.didi.dqr;

/**
 * The code formats the scanner tells apart, under the names ZXing gives them; each hands on to
 * ZXing's format, which does the decoding.
 */
public enum BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    MAXICODE,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    UPC_EAN_EXTENSION;

    /** ZXing's format of the same name. */
    public com.google.zxing.BarcodeFormat toZxing() {
        return com.google.zxing.BarcodeFormat.valueOf(name());
    }

    /** The format of ZXing's of the same name; null for null. */
    public static BarcodeFormat from(com.google.zxing.BarcodeFormat format) {
        return format == null ? null : valueOf(format.name());
    }
}
