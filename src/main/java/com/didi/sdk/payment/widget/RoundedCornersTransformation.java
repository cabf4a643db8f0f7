/*
 * A Glide bitmap transformation that copies an image into a same-sized ARGB_8888 bitmap with
 * rounded corners, drawing the source through a BitmapShader onto a rounded rectangle. The corner
 * radius is converted from the constructor's px value using the system display density. It is
 * stored in a static field, so the most recently constructed instance sets the radius that every
 * instance uses.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

@Deprecated
public class RoundedCornersTransformation extends BitmapTransformation {

    private static float radius = 0f;

    public RoundedCornersTransformation(Context context, int px) {
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The radius comes from the system display metrics; for example, px 4 on a density of 2.0
        // gives a radius of 8 pixels.
        RoundedCornersTransformation.radius = displayMetrics.density * px;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the source size.
        return roundBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap in) {
        if (in == null) {
            return null;
        }
        // A pooled bitmap of the same size is reused when one is available; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(in.getWidth(), in.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // The rectangle matches the source size, so the shader maps pixels one to one and only the
        // areas outside the rounded corners are left undrawn.
        BitmapShader shader = new BitmapShader(in, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0f, 0f, in.getWidth(), in.getHeight());
        canvas.drawRoundRect(rect, RoundedCornersTransformation.radius,
                RoundedCornersTransformation.radius, paint);

        return result;
    }
}
