/*
 * Small static helpers for bitmap scaling, recycling, dp-to-pixel conversion and building a
 * FileProvider authority string from the package name.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.widget.ImageView;

public class BitmapUtils {
    /**
     * Picks one uniform scale from the aspect ratios. For CENTER_CROP it fills the view, e.g. a
     * 400x200 bitmap in a 100x100 view gives ratio 2 > 1, scale 100/200 = 0.5, producing 200x100.
     * For any other type it fits inside, giving scale 100/400 = 0.25 and 100x50. Returns null for
     * a null or recycled source.
     */
    public static Bitmap scaleBitmap(final Bitmap srcBmp, final float viewWidth,
            final float viewHeight, final ImageView.ScaleType scaleType, boolean recycle) {
        Bitmap bitmap = null;
        if (null != srcBmp && !srcBmp.isRecycled()) {
            final float bitmapWidth = srcBmp.getWidth();
            final float bitmapHeight = srcBmp.getHeight();
            final float bmpRatio = bitmapWidth / bitmapHeight;
            final float viewRatio = viewWidth / viewHeight;

            float scale = 1.0f;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                if (bmpRatio > viewRatio) {
                    scale = viewHeight / bitmapHeight;
                } else {
                    scale = viewWidth / bitmapWidth;
                }
            } else {
                if (bmpRatio < viewRatio) {
                    scale = viewHeight / bitmapHeight;
                } else {
                    scale = viewWidth / bitmapWidth;
                }
            }

            // With a scale of exactly 1 the source itself is returned and is never recycled.
            if (scale == 1) {
                bitmap = srcBmp;
            } else {
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);

                try {
                    // If createBitmap throws IllegalArgumentException or OutOfMemoryError, bitmap
                    // stays null and null is returned.
                    bitmap = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(),
                            matrix, true);
                } catch (IllegalArgumentException e) {
                } catch (OutOfMemoryError e) {
                }

                // When recycle is set, the source goes to recycleBitmap whenever the result is a
                // different object, and null counts as different.
                if (recycle && srcBmp != bitmap) {
                    recycleBitmap(srcBmp);
                }
            }
        }
        return bitmap;
    }


    /**
     * Calls recycle only below ICE_CREAM_SANDWICH; on later versions this does nothing.
     */
    public static void recycleBitmap(Bitmap bmp) {
        if (null != bmp && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bmp.recycle();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5, then 28.
        int px = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        return px;
    }

    public static String getFileProviderAuthority(Context context){
        if (context == null){
            // Null context yields an empty authority rather than throwing.
            return "";
        }
        String packageName = context.getPackageName();
        return packageName + ".share.provider";
    }

}
