package com.didi.dqr;

import com.didi.dqr.qrcode.detector.FinderPattern;

import java.lang.reflect.Field;

/**
 * What QrDecoder found in a frame: the text of a decoded code with its format and points, or only
 * the points of a code that was seen but not read (text null).
 */
public class DecodeResult {

    private final String text;
    private final byte[] rawBytes;
    private final ResultPoint[] resultPoints;
    private final BarcodeFormat format;
    private final long timestamp;

    public DecodeResult(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints != null ? resultPoints : new ResultPoint[0];
        this.format = format;
        this.timestamp = System.currentTimeMillis();
    }

    /** The code as ZXing decoded it. */
    public DecodeResult(com.google.zxing.Result result) {
        this(result.getText(), result.getRawBytes(), points(result.getResultPoints()),
                BarcodeFormat.from(result.getBarcodeFormat()));
    }

    public String getText() {
        return text;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public ResultPoint[] getResultPoints() {
        return resultPoints;
    }

    public BarcodeFormat getBarcodeFormat() {
        return format;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** ZXing's points as the scanner's; finder patterns keep their module size and count. */
    static ResultPoint[] points(com.google.zxing.ResultPoint[] points) {
        if (points == null) {
            return new ResultPoint[0];
        }
        ResultPoint[] out = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            com.google.zxing.ResultPoint point = points[i];
            if (point == null) {
                continue;
            }
            if (point instanceof com.google.zxing.qrcode.detector.FinderPattern) {
                com.google.zxing.qrcode.detector.FinderPattern pattern = (com.google.zxing.qrcode.detector.FinderPattern) point;
                out[i] = new FinderPattern(pattern.getX(), pattern.getY(), pattern.getEstimatedModuleSize(), countOf(pattern));
            } else {
                out[i] = new ResultPoint(point.getX(), point.getY());
            }
        }
        return out;
    }

    /** How often ZXing's detector confirmed the pattern; ZXing keeps the count to itself. */
    private static int countOf(com.google.zxing.qrcode.detector.FinderPattern pattern) {
        try {
            Field count = com.google.zxing.qrcode.detector.FinderPattern.class.getDeclaredField("count");
            count.setAccessible(true);
            return count.getInt(pattern);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 1;
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
