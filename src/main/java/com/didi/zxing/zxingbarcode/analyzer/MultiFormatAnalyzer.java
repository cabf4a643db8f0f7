/*
 * Decodes barcodes in a luminance region through a chain of fallbacks: first the region as given,
 * then the region turned 90 degrees, then the region with inverted luminance. Each attempt goes
 * through decodeFrame, which tries an OpenCV-backed binarizer, HybridBinarizer and
 * GlobalHistogramBinarizer in turn, and on some frames a denoised pass, until one yields a result.
 * Failures are swallowed and reported as a null result, and the reader is reset after every
 * region.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.didi.dqr.BarcodeResult;
import com.didi.dqr.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.didi.dqr.DecodeHints;
import com.didi.dqr.LuminanceBitmap;
import com.google.zxing.LuminanceSource;
import com.didi.dqr.MultiReader;
import com.didi.dqr.Reader2;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.didi.dqr.multi.MultipleBarcodeReader;
import com.didi.dqr.multi.qrcode.QRCodeMultiReader;
import com.didi.dqr.qrcode.QrCodeConfig;
import com.didi.dqr.statistics.DecodeStatistics;
import com.didi.util.DecodeHintsFactory;
import com.didi.dqr.HintConfig;
import com.didi.zxing.barcodescanner.DecodeHintsBuilder;
import com.didi.zxing.barcodescanner.ScannerOptions;

import java.util.Collection;
import java.util.Map;

public class MultiFormatAnalyzer extends BaseAnalyzer {
    /**
     * Either a QR multi-reader that finds several codes per frame or a MultiReader for the
     * configured formats, chosen once in the constructor.
     */
    private final Reader2 reader;

    /**
     * Scratch space for the rotated region, reused across frames as long as the frame length stays
     * the same.
     */
    private byte[] rotatedBuffer2;

    /**
     * Counts decodeRegion calls; decodeFrame uses it to run the denoise pass only on every n-th
     * frame.
     */
    private int frameCount;

    public MultiFormatAnalyzer(boolean useMultiQR, ScannerOptions scannerOptions,
                               Collection<BarcodeFormat> formats) {
        // Without options, the character set is an empty string rather than null.
        String characterSet = (scannerOptions == null) ? "" : scannerOptions
            .getCharacterSet();

        HintConfig decodeConfig = new DecodeHintsBuilder(formats, characterSet)
            .build((Map) null);

        if (useMultiQR) {
            QRCodeMultiReader multiReader = new QRCodeMultiReader();

            multiReader.setOptions(decodeConfig.getOptions());

            reader = multiReader;

        } else {
            MultiReader multiReader = new MultiReader();
            multiReader.setHints(decodeConfig.getOptions().hints);
            multiReader.setOptions(decodeConfig.getOptions());

            reader = multiReader;
        }

    }

    public BarcodeResult[] decodeRegion(byte[] data, int width, int height, int left, int top, int regionWidth, int regionHeight) {
        if (reader == null) {
            return null;
        }

        BarcodeResult[] result = null;

        // Shares the frame bytes through the QrCodeConfig singleton before any decode attempt.
        QrCodeConfig.getInstance().setImageData(data);

        DecodeStatistics.getInstance().setDecodeType("zxing");

        frameCount++;

        try {
            long currentTime = System.currentTimeMillis();


            DecodeHints decodeHints = new DecodeHints(data, width, height, left, top, regionWidth, regionHeight, false);

            result = decodeFrame(decodeHints);

            // if no data found, then we look at rotated image
            if (result == null) {
                // The buffer is sized to the whole frame length, but the rotated region fills only
                // its first regionWidth*regionHeight bytes.
                if (rotatedBuffer2 == null || rotatedBuffer2.length != data.length) {
                    rotatedBuffer2 = new byte[data.length];
                }

                // Rotates the region 90 degrees clockwise so codes in the other orientation can
                // still be found; the rotated region is stored on its own with its sizes swapped.
                for (int y = 0; y < regionHeight; y++) {
                    for (int x = 0; x < regionWidth; x++) {
                        rotatedBuffer2[x * regionHeight + regionHeight - y - 1] = data[(left + x) + (top + y) * width];
                    }
                }

                // The rotated region starts at 0,0 with width and height swapped; for example, a
                // 300x200 region becomes 200x300.
                DecodeHints rotatedHints = new DecodeHints(rotatedBuffer2, regionHeight, regionWidth, 0, 0, regionHeight, regionWidth, false);

                result = decodeFrame(rotatedHints);
            }

            if (result == null) {
                // Last resort: the unrotated region with light and dark swapped, for codes printed
                // light on dark.
                result = decodeFrame(decodeHints.invert());
            }

            if (result != null) {
                long decodeTime = System.currentTimeMillis() - currentTime;

                try {
                    Log.d("DQR_MultiFormatAnalyzer", "Found barcode in " + decodeTime + " ms");
                } catch (Exception e) {
                }

            }
        } catch (Exception e) {
        } finally {
            // Resets the reader after every attempt chain, even after an exception, so no state
            // carries into the next frame.
            reader.reset();
        }
        return result;
    }

    /**
     * Tries up to four binarizations in turn and returns the first non-null result. Exceptions
     * inside an attempt are ignored, so the next attempt still runs. In every attempt the reader
     * type decides the call: decodeMultiple returns an array, while the other readers return one
     * result wrapped in a one-element array.
     */
    private BarcodeResult[] decodeFrame(LuminanceSource decodeHints) {
        BarcodeResult[] result = null;

        try {
            // The OpenCV-backed attempt is skipped when LuminanceBitmap reports that OpenCV is
            // unavailable.
            if (!LuminanceBitmap.isOpenCvUnavailable()) {
                Log.d("DQR_MultiFormatAnalyzer", "当前使用 opencv 识别");
                if (reader instanceof MultipleBarcodeReader) {
                    result =
                            ((MultipleBarcodeReader) reader).decodeMultiple(new BinaryBitmap(new LuminanceBitmap(decodeHints)));
                } else if (reader instanceof MultiReader) {
                    result = new BarcodeResult[] {((MultiReader) reader).decodeWithState(new BinaryBitmap(new LuminanceBitmap(decodeHints)))};
                } else {
                    result = new BarcodeResult[] {reader.decode(new BinaryBitmap(new LuminanceBitmap(decodeHints)))};
                }
            }
        } catch (Exception e) {
        }

        if (result == null) {
            try {
                Log.d("DQR_MultiFormatAnalyzer", "当前使用 HybridBinarizer 识别");
                if (reader instanceof MultipleBarcodeReader) {
                    result =
                        ((MultipleBarcodeReader) reader).decodeMultiple(new BinaryBitmap(new HybridBinarizer(
                            decodeHints)));
                } else if (reader instanceof MultiReader) {
                    result = new BarcodeResult[] {((MultiReader) reader).decodeWithState(new BinaryBitmap(
                        new HybridBinarizer(
                            decodeHints)))};
                } else {
                    result = new BarcodeResult[] {reader.decode(new BinaryBitmap(new HybridBinarizer(
                        decodeHints)))};
                }
            } catch (Exception e) {
            }
        }

        if (result == null) {
            try {
                Log.d("DQR_MultiFormatAnalyzer", "当前使用 GlobalHistogramBinarizer 识别");
                if (reader instanceof MultipleBarcodeReader) {
                    result =
                            ((MultipleBarcodeReader) reader).decodeMultiple(new BinaryBitmap(new GlobalHistogramBinarizer(decodeHints)));

                } else if (reader instanceof MultiReader) {
                    result =new BarcodeResult[] {( (MultiReader) reader).decodeWithState( new BinaryBitmap(new GlobalHistogramBinarizer(decodeHints)) )};
                } else {
                    result =new BarcodeResult[] {reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(decodeHints)))};
                }
            } catch (Exception e) {

            }
        }

        // An interval of 0 disables the pass; with an interval of 5 it runs on frames 5, 10 and
        // 15. Since decodeFrame can run up to three times per frame, the pass may repeat for the
        // same frame count.
        try {
            // 兜底：每隔若干帧开启降噪后再识别一次
            if (result == null && DecodeHintsFactory.getOptions() != null
                    && DecodeHintsFactory.getOptions().getDenoiseInterval() != 0
                    && (frameCount % DecodeHintsFactory.getOptions().getDenoiseInterval()) == 0
                    && !LuminanceBitmap.isOpenCvUnavailable()) {
                Binarizer deNoiseBinarizer = new LuminanceBitmap(decodeHints);
                deNoiseBinarizer.setDenoise(true);

                if (reader instanceof MultipleBarcodeReader) {
                    result = ((MultipleBarcodeReader) reader).decodeMultiple(new BinaryBitmap(deNoiseBinarizer));
                } else if (reader instanceof MultiReader) {
                    result = new BarcodeResult[] {( (MultiReader) reader).decodeWithState( new BinaryBitmap(deNoiseBinarizer) )};
                } else {
                    result = new BarcodeResult[] {reader.decode(new BinaryBitmap(deNoiseBinarizer))};
                }
            }
        } catch (Exception e) {
        }

        // Null means every attempt failed.
        return result;
    }
}
