/*
 * Wraps ZXing's MultiFormatReader as a Reader2 and turns each ZXing result into a BarcodeResult.
 * Hints are set either directly or from a DecodeOptions, and the options are kept for later
 * reading.
 */
package com.didi.dqr;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;

import java.util.Map;

/**
 * Reads any of the formats the hints allow, through ZXing's multi-format reader.
 */
public class MultiReader implements Reader2 {

    private final MultiFormatReader reader = new MultiFormatReader();
    private DecodeOptions options;

    public void setHints(Map<DecodeHintType, ?> hints) {
        reader.setHints(hints);
    }

    public void setOptions(DecodeOptions options) {
        this.options = options;
        // Null or empty hints leave the reader's earlier hints in place.
        if (options != null && options.hints != null && !options.hints.isEmpty()) {
            reader.setHints(options.hints);
        }
    }

    public DecodeOptions getOptions() {
        return options;
    }

    @Override
    public BarcodeResult decode(BinaryBitmap image) throws ReaderException {
        return decodeWithState(image);
    }

    /** Decodes with the hints last set, without setting them again. */
    public BarcodeResult decodeWithState(BinaryBitmap image) throws ReaderException {
        // Uses the hints stored in the reader, so they must be set before decoding.
        return new BarcodeResult(reader.decodeWithState(image));
    }

    @Override
    public void reset() {
        reader.reset();
    }
}
