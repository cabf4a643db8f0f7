/*
 * Turns an NV21 camera frame into an upright Bitmap. It compresses the frame to JPEG in memory,
 * decodes the JPEG, then rotates the result by the frame's rotation. Returns null if any step
 * throws.
 */
package com.didi.zxing.zxingbarcode.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.annotation.WorkerThread;

import com.didi.zxing.zxingbarcode.camera.FrameInfo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * NV21转bitmap
 */
public class YuvBitmapConverter {

    private YuvBitmapConverter() {
        throw new AssertionError();
    }

    @WorkerThread
    public static Bitmap convert(byte[] data, FrameInfo frameInfo) {
        return decodeYuv(ByteBuffer.wrap(data), frameInfo.getWidth(), frameInfo.getHeight(), frameInfo.getRotation());
    }

    @WorkerThread
    public static Bitmap decodeYuv(ByteBuffer buffer, int width, int height, int rotation) {
        // Rewinds and copies bytes 0 to limit, so the buffer's current position does not matter.
        buffer.rewind();
        int remaining = buffer.limit();
        byte[] vision = new byte[remaining];
        buffer.get(vision, 0, remaining);
        try {
            YuvImage yuvImage = new YuvImage(vision, ImageFormat.NV21, width, height, null);
            Bitmap bitmap;
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                // Encodes the full frame at JPEG quality 70 on the 0–100 scale.
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), 70, out);
                byte[] arr = out.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
            }
            // Both flips are false here, so only the rotation is applied.
            return rotateAndFlip(bitmap, rotation, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap rotateAndFlip(Bitmap bitmap, int degree, boolean flipH, boolean flipV) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        float sx = flipH ? -1 : 1;
        float sy = flipV ? -1 : 1;
        matrix.postScale(sx, sy);
        Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same bitmap when the matrix changes nothing, for example a
        // rotation of 0. The source is recycled only when a new bitmap was made.
        if (newBm != bitmap) {
            bitmap.recycle();
        }
        return newBm;
    }

}
