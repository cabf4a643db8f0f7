/*
 * Static helpers that turn a bitmap, resource, asset or file path into a BitmapDescriptor, or draw
 * a default marker. A null context or path, and for assets any failure, gives a descriptor whose
 * bitmap is null instead of throwing an exception.
 */
package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.InputStream;

/**
 * Makes {@link BitmapDescriptor}s from bitmaps, resources, assets and files.
 */
public final class BitmapDescriptorFactory {

    /**
     * Side of the default marker in pixels, so the dot is 48 by 48.
     */
    private static final int DEFAULT_MARKER_SIZE = 48;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(Context context, int resId) {
        if (context == null) {
            return new BitmapDescriptor(null);
        }
        return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public static BitmapDescriptor fromAsset(Context context, String assetName) {
        if (context == null) {
            return new BitmapDescriptor(null);
        }
        // try-with-resources closes the asset stream whether decoding succeeds or not. Any
        // exception, such as a missing asset, yields a null bitmap.
        try (InputStream in = context.getAssets().open(assetName)) {
            return new BitmapDescriptor(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return new BitmapDescriptor(null);
        }
    }

    /** An image file on disk. */
    public static BitmapDescriptor fromPath(Context context, String path) {
        return new BitmapDescriptor(path == null ? null : BitmapFactory.decodeFile(path));
    }

    /** The default marker: a plain red dot. */
    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_MARKER_SIZE, DEFAULT_MARKER_SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE53935);
        // Center and radius are both 24, so the circle touches all four edges of the 48 by 48
        // bitmap.
        new Canvas(bitmap).drawCircle(DEFAULT_MARKER_SIZE / 2f, DEFAULT_MARKER_SIZE / 2f, DEFAULT_MARKER_SIZE / 2f, paint);
        return new BitmapDescriptor(bitmap);
    }
}
