/*
 * Provides the FileProvider authority string and a thumbnail helper. The helper builds a transform
 * matrix for the given ImageView scale type and draws the source into a fresh ARGB_8888 bitmap of
 * the requested size. Any area the image does not cover stays transparent.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Share helpers: thumbnails scaled the way an ImageView would show them, and the app's FileProvider
 * authority.
 */
public class ShareUtil {

    /** The FileProvider authority files are shared through: the package name + ".fileprovider". */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * The bitmap drawn into width×height as an ImageView of that scale type draws it (CENTER,
     * CENTER_CROP, CENTER_INSIDE, FIT_*; FIT_XY stretches). recycle: the source is recycled.
     */
    public static Bitmap scale(Bitmap src, int width, int height, ImageView.ScaleType scaleType, boolean recycle) {
        // A null source or a non-positive size returns the source unchanged and never recycles it.
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        int sw = src.getWidth();
        int sh = src.getHeight();
        Matrix matrix = new Matrix();
        RectF srcRect = new RectF(0, 0, sw, sh);
        RectF dstRect = new RectF(0, 0, width, height);
        // A null scale type acts as FIT_CENTER, as does any type not listed, such as MATRIX,
        // through the default branch.
        ImageView.ScaleType type = scaleType != null ? scaleType : ImageView.ScaleType.FIT_CENTER;
        switch (type) {
            case CENTER:
                // Draws at natural size, centered and cropped if larger; e.g. a 200×100 source in
                // 100×100 is shifted by (-50, 0).
                matrix.setTranslate(Math.round((width - sw) * 0.5f), Math.round((height - sh) * 0.5f));
                break;
            case CENTER_CROP: {
                // The larger ratio fills the box and crops the overflow; e.g. 400×200 into 100×100
                // gives ratios 0.25 and 0.5, so s = 0.5 and the 200×100 result is shifted by (-50,
                // 0).
                float s = Math.max((float) width / sw, (float) height / sh);
                matrix.setScale(s, s);
                matrix.postTranslate(Math.round((width - sw * s) * 0.5f), Math.round((height - sh * s) * 0.5f));
                break;
            }
            case CENTER_INSIDE: {
                // Like FIT_CENTER but never enlarges; e.g. a 50×50 source stays 50×50 in 100×100,
                // shifted by (25, 25).
                float s = Math.min(1f, Math.min((float) width / sw, (float) height / sh));
                matrix.setScale(s, s);
                matrix.postTranslate(Math.round((width - sw * s) * 0.5f), Math.round((height - sh * s) * 0.5f));
                break;
            }
            case FIT_XY:
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.END);
                break;
            default:
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
                break;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // out is always a newly created bitmap, so when recycle is set the source is recycled.
        if (recycle && out != src) {
            src.recycle();
        }
        return out;
    }
}
