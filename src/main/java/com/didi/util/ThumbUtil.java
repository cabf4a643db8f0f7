package com.didi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Thumbnails for shares: an image as JPEG bytes that fit the share channel's limit
 * ({@link #MAX_BYTES}), the quality lowered, then the size halved, until they do.
 */
public final class ThumbUtil {

    /** The largest thumbnail the share channels take. */
    public static final int MAX_BYTES = 128 * 1024;
    private static final int MIN_QUALITY = 30;

    private ThumbUtil() {
    }

    /** The bitmap as JPEG bytes within the limit; recycle gives the bitmap up afterwards. */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap current = bitmap;
        byte[] bytes = encode(current);
        while (bytes.length > MAX_BYTES && current.getWidth() > 1 && current.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
            bytes = encode(current);
        }
        if (current != bitmap) {
            current.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    /** Encoded image bytes within the limit: as given when they fit, else re-encoded. */
    public static byte[] compressBytes(byte[] data, boolean recycle) {
        if (data == null || data.length <= MAX_BYTES) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : bitmapToBytes(bitmap, true);
    }

    /** The JPEG bytes at the highest quality, down to MIN_QUALITY, that fits the limit. */
    private static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
