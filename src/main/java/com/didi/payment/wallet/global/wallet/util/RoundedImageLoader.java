/*
 * Loads a remote image into an ImageView through Glide, scaling it with FitCenter and then
 * clipping it to a rounded rectangle. The rounding transformation converts the requested radius
 * from dp to pixels in its constructor. It stores the result in a static field, which roundBitmap
 * reads when Glide applies the transform.
 */
package com.didi.payment.wallet.global.wallet.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.security.MessageDigest;

public class RoundedImageLoader {

    public static void loadRoundedImage(ImageView imageView, String url, int radius) {
        // FitCenter runs before the rounding step, so the corners are cut on the already scaled
        // bitmap rather than on the source image.
        Glide.with(imageView.getContext())
                .load(url)
                .transform(
                        new FitCenter(),
                        new RoundedCornerTransformation(imageView.getContext(), radius)
                )
                .into(imageView);
    }

    private static class RoundedCornerTransformation extends BitmapTransformation {
        // corner radius in pixels, shared by all instances
        private static float radius;

        public RoundedCornerTransformation(Context context, int radiusDp) {
            // Uses the system display density, so a radius of 2 dp at density 3.0 becomes 6 px.
            float density = Resources.getSystem().getDisplayMetrics().density;
            radius = radiusDp * density;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int i, int i1) {
            // The requested output width and height are not used; the result always has the size
            // of the bitmap Glide passes in.
            return roundBitmap(bitmapPool, bitmap);
        }

        private static Bitmap roundBitmap(BitmapPool pool, Bitmap bmp) {
            if (bmp == null) {
                return null;
            } else {
                // Reuses a pooled ARGB_8888 bitmap of the same size when the pool supplies one,
                // and creates a new one otherwise.
                Bitmap result = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                // The clamped shader fills only the rounded rectangle drawn over the full bitmap
                // bounds, so the source pixels outside the cut corners are not drawn.
                paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setAntiAlias(true);
                canvas.drawRoundRect(new RectF(0.0F, 0.0F, bmp.getWidth(), bmp.getHeight()), radius, radius, paint);
                return result;
            }
        }

    }

}
