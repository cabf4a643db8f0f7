/*
 * Resolves capture files under a fixed subdirectory of the app cache dir and re-encodes image
 * bytes as JPEG at quality 75. Every method returns null instead of throwing on a null context or
 * on failure.
 */
package com.didichuxing.diface.appeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 文件读写逻辑
 */
public class DFileUtils {

    private static final String DIR_NAME = "difacedata";

    public static final File getCaptureFile(Context context, String fileName) {
        if (context == null) return null;
        File dir = new File(context.getCacheDir(), DIR_NAME);
        // The mkdirs result is ignored. The canWrite check alone decides, so a directory that
        // could not be created gives null.
        dir.mkdirs();
        if (dir.canWrite()) {
            return new File(dir, fileName);
        }
        return null;
    }

    /**
     * Unlike getCaptureFile, this neither creates the directory nor checks that it is writable.
     */
    public static File getCaptureDir(Context context) {
        if (context == null) return null;
        return new File(context.getCacheDir(), DIR_NAME);
    }

    public static byte[] compressBitmap(byte[] data) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] bytes;
        try {
            // decodeByteArray returns null for bytes it cannot decode. The compress call then
            // throws, the catch handles it, and the method returns null. Null data is handled the
            // same way.
            Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
            byteArrayOutputStream = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
            // Recycling frees the decoded pixels as soon as the JPEG bytes are written.
            picture.recycle();
            bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return bytes;
    }
}
