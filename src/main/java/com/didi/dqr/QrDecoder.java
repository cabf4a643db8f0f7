package com.didi.dqr;

import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.detector.Detector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads codes from camera frames (NV21/YUV: the first width * height bytes are the luminance),
 * handing the work on to ZXing. One decoder is used by one thread at a time.
 */
public class QrDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    /** A decoder of QR codes. */
    public QrDecoder() {
        this(Collections.singletonList(BarcodeFormat.QR_CODE));
    }

    /** A decoder of the given formats. */
    public QrDecoder(Collection<BarcodeFormat> formats) {
        List<com.google.zxing.BarcodeFormat> possible = new ArrayList<>();
        for (BarcodeFormat format : formats) {
            possible.add(format.toZxing());
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /** Decodes the whole frame; null when no code could be read. */
    public DecodeResult decode(byte[] data, int width, int height) {
        return decode(data, width, height, null);
    }

    /** Decodes the part {@code crop} of the frame (the whole frame for null); null when no code could be read. */
    public DecodeResult decode(byte[] data, int width, int height, Rect crop) {
        BinaryBitmap bitmap = bitmap(data, width, height, crop);
        if (bitmap == null) {
            return null;
        }
        try {
            return new DecodeResult(reader.decodeWithState(bitmap));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Looks for a QR code without reading it: a result without text whose points are its finder
     * (and alignment) patterns, or null when there is none in the frame.
     */
    public DecodeResult detect(byte[] data, int width, int height, Rect crop) {
        BinaryBitmap bitmap = bitmap(data, width, height, crop);
        if (bitmap == null) {
            return null;
        }
        try {
            DetectorResult detected = new Detector(bitmap.getBlackMatrix()).detect(hints);
            return new DecodeResult(null, null, DecodeResult.points(detected.getPoints()), BarcodeFormat.QR_CODE);
        } catch (ReaderException e) {
            return null;
        }
    }

    private static BinaryBitmap bitmap(byte[] data, int width, int height, Rect crop) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        Rect area = crop != null ? new Rect(crop) : new Rect(0, 0, width, height);
        if (!area.intersect(0, 0, width, height) || area.isEmpty()) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                area.left, area.top, area.width(), area.height(), false);
        return new BinaryBitmap(new HybridBinarizer(source));
    }
}
