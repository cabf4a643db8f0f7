/*
 * Encodes a bitmap to PNG bytes in memory, recycling the bitmap afterwards when asked; quality 100
 * has no effect on PNG, which is lossless.
 */
package com.didi.onekeyshare.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class PngEncoder {

    public static byte[] encodePng(Bitmap bitmap, boolean recycle){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        if(recycle){
            bitmap.recycle();
        }

        // Bytes are taken after compress, so recycling first does not affect them.
        byte[] bytes = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
