/*
 * Adapts ZXing's QR multi reader to both reader interfaces and wraps each ZXing result in a
 * BarcodeResult. The hints come from the DecodeOptions and are passed with every call.
 */
package com.didi.dqr.multi.qrcode;

import com.didi.dqr.BarcodeResult;
import com.didi.dqr.DecodeOptions;
import com.didi.dqr.Reader2;
import com.didi.dqr.multi.MultipleBarcodeReader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * Reads every QR code in an image, through ZXing's QR multi reader.
 */
public class QRCodeMultiReader implements Reader2, MultipleBarcodeReader {

    private final com.google.zxing.multi.qrcode.QRCodeMultiReader reader = new com.google.zxing.multi.qrcode.QRCodeMultiReader();
    private Map<DecodeHintType, ?> hints;

    public void setOptions(DecodeOptions options) {
        // Null options clear the hints, so later calls use the overloads without hints.
        hints = options != null ? options.hints : null;
    }

    @Override
    public BarcodeResult[] decodeMultiple(BinaryBitmap image) throws ReaderException {
        Result[] results = hints != null ? reader.decodeMultiple(image, hints) : reader.decodeMultiple(image);
        // Results are wrapped in the same order, so out matches results index for index.
        BarcodeResult[] out = new BarcodeResult[results.length];
        for (int i = 0; i < results.length; i++) {
            out[i] = new BarcodeResult(results[i]);
        }
        return out;
    }

    @Override
    public BarcodeResult decode(BinaryBitmap image) throws ReaderException {
        // Reads a single code, choosing between the hint and no-hint overloads in the same way as
        // decodeMultiple.
        return new BarcodeResult(hints != null ? reader.decode(image, hints) : reader.decode(image));
    }

    @Override
    public void reset() {
        reader.reset();
    }
}
