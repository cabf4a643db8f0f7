// Replacement for the scan page's picture decoder (its package came without a file): it reads the
// code in an image file, handing the decoding on to the tree's com.didi.dqr.QrDecoder.
package com.didi.multicode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.didi.dqr.DecodeResult;
import com.google.zxing.RGBLuminanceSource;

public final class QrDecoder {

    /** Longest side a picture is decoded at; larger ones are sampled down first. */
    private static final int MAX_SIDE = 1024;

    private QrDecoder() {
    }

    /** The text of the QR code in the picture at {@code path}; null when none can be read. */
    public static String decode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        // the luminance of each pixel, row by row: what the frame decoder reads
        byte[] luminance = new RGBLuminanceSource(width, height, pixels).getMatrix();
        DecodeResult result = new com.didi.dqr.QrDecoder().decode(luminance, width, height);
        return result == null ? null : result.getText();
    }
}
