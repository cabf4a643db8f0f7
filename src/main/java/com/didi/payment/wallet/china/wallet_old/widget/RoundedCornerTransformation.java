/*
 * Glide bitmap transformation that copies a source bitmap into an ARGB_8888 bitmap of the same
 * size, painting it through a rounded rectangle whose corner radius is fixed in pixels at
 * construction. Glide calls transform, which hands the work to roundBitmap; the output keeps the
 * source size whatever target width and height are passed.
 */
package com.didi.payment.wallet.china.wallet_old.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornerTransformation extends BitmapTransformation {
    private float radius = 0.0f;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    /**
     * The radius uses the system display density, so with density 3.0 and radiusDp 8 the corners
     * are drawn with a 24 px radius.
     */
    public RoundedCornerTransformation(Context context, int radiusDp) {
        // corner radius is given in dp and converted to pixels
        this.radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int i, int i2) {
        return roundBitmap(bitmapPool, bitmap);
    }

    private Bitmap roundBitmap(BitmapPool bitmapPool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A pooled bitmap of matching size and config is reused when the pool has one; otherwise a
        // new bitmap is allocated.
        Bitmap result = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The source and output have equal sizes, so the shader maps source pixels one to one onto
        // the canvas.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Only the rounded rectangle spanning the whole bitmap is painted, so the areas outside
        // the curved corners get no source pixels.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), this.radius, this.radius, paint);
        return result;
    }
}
