/*
 * Prepares a camera JPEG for upload by decoding it, capping its size, rotating it and re-encoding
 * it at quality 75, with the stream and bitmap released in finally.
 */
package com.didichuxing.diface.gauze.toolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PictureUtils {

    public static final int PIC_WIDTH_DEFAULT = 640;
    public static final int PIC_HEIGHT_DEFAULT = 480;

    //修正图片旋转
    //长宽压缩到640*480
    public static byte[] handlerPic(Context context, byte[] bytes, int degree) {
        // Returns null on any failure. A null array, or data BitmapFactory cannot decode (it
        // returns null, so getWidth throws), is caught below.
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();

            // Only images above 640*480 = 307200 pixels are resized, to exactly 640x480 or 480x640
            // by orientation, without keeping the aspect ratio. So 1280x720 becomes 640x480,
            // 720x1280 becomes 480x640, and 600x500 (300000 pixels) is left as is.
            if (bitmapW * bitmapH > 640 * 480) {
                int width;
                int height;
                if (bitmapW >= bitmapH) {
                    width = 640;
                    height = 480;
                } else {
                    width = 480;
                    height = 640;
                }
                final Bitmap tmpBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                LogUtils.d("create scaled bitmap...");
                // The source is recycled only when a different bitmap came back, since
                // createScaledBitmap can return the same instance.
                if (tmpBitmap != null && tmpBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = tmpBitmap;
                }
            }

            bitmap = BitmapUtils.rotateBitmap(bitmap, degree);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);// 压缩写入baos
            result = baos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycles whichever bitmap is current at the end; the JPEG bytes were already copied
            // out, so the result stays valid.
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }
}
