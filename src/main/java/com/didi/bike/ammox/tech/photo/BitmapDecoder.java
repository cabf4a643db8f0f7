package com.didi.bike.ammox.tech.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.didi.bike.utils.DensityUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sizes and bitmaps for the photo pages; dpToPx hands on to {@link DensityUtils}.
 */
public class BitmapDecoder {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /**
     * Decodes the picture at the content Uri, sampled down by a whole factor while it stays at
     * least width x height. Null when the picture can't be read.
     */
    public static Bitmap decode(ContentResolver resolver, Uri uri, int width, int height) {
        if (resolver == null || uri == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (!decodeInto(resolver, uri, opts) || opts.outWidth <= 0) {
            return null;
        }
        int sample = 1;
        if (width > 0 && height > 0 && opts.outWidth > width && opts.outHeight > height) {
            sample = Math.max(1, Math.min(opts.outWidth / width, opts.outHeight / height));
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        try (InputStream in = resolver.openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static boolean decodeInto(ContentResolver resolver, Uri uri, BitmapFactory.Options opts) {
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, opts);
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
