package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Bitmap and JPEG helpers of the face SDK.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The bitmap turned by degree (clockwise); the same bitmap when there is nothing to turn. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The JPEG with comment written into its EXIF user comment, through a file in the app's cache.
     */
    public static byte[] setJpgUserComment(Context context, byte[] jpg, String comment) throws IOException {
        File file = File.createTempFile("df_jpg", ".jpg", context.getCacheDir());
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpg);
            }
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, comment);
            exif.saveAttributes();
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] result = new byte[(int) in.length()];
                in.readFully(result);
                return result;
            }
        } finally {
            if (!file.delete()) {
                file.deleteOnExit();
            }
        }
    }
}
