/*
 * Static helpers for navigation UI: reading bitmaps, bitmap bounds and 9-patch drawables from the
 * app's assets, converting LatLng to GeoPoint in micro-degrees, and converting dip to pixels. Each
 * asset loader follows the same pattern. It optionally prefixes the path with navi/, opens it
 * through the Context's AssetManager and decodes it. On any exception it prints the stack trace
 * and returns its default result instead of throwing.
 */
package com.didi.hawiinav.route;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.util.GeoUtils;

import java.io.InputStream;

/**
 * Asset and coordinate helpers for navigation.
 */
public class NavAssets extends GeoUtils {
    public static String assetRoot;
    
    public static String emptyText = "";
    
    public static boolean ready = false;
    public static long timestamp = 0L;
    public static String label;

    private static String cachedDir;

    /**
     * Loads a bitmap from assets, optionally from the navi/ folder.
     */
    public static Bitmap loadBitmap(Context context, String path, boolean inNaviDir) {
        // Stays null if opening or decoding fails, so callers must handle a null bitmap;
        // decodeStream also returns null for data it cannot decode.
        Bitmap bitmap = null;
        if (inNaviDir)
            path = "navi/" + path;
        AssetManager assets = context.getAssets();
        try {
            InputStream stream = assets.open(path);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads bitmap options from assets without actually decoding the bitmap.
     */
    public static BitmapFactory.Options loadBitmapOptions(Context context, String path, boolean inNaviDir) {
        if (inNaviDir)
            path = "navi/" + path;
        AssetManager assets = context.getAssets();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the image header is read: outWidth, outHeight and
        // outMimeType are filled and no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        try {
            InputStream stream = assets.open(path);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            return options;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, returning options that carry no bounds from this asset.
        return options;
    }

    /**
     * Converts a map SDK LatLng to legacy GeoPoint (lat/lon multiplied by 10^6).
     */
    public static GeoPoint toGeoPoint(LatLng latLng) {
        if (latLng == null)
            return null;
        // Multiplies by 10^6 and casts, which truncates toward zero: latitude 31.5 becomes
        // 31500000, and -0.0000015 becomes -1 rather than -2.
        return new GeoPoint((int) (latLng.latitude * 1000000.0D), (int) (latLng.longitude * 1000000.0D));
    }

    /**
     * Converts dip to pixels using the device display metrics.
     */
    public static int dipToPx(Context context, int dip) {
        // applyDimension multiplies by the display density, and the int cast drops the fraction:
        // 24 dip at density 2.0 gives 48, while 25 dip at density 1.5 gives 37.5, which becomes
        // 37.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Loads a 9-patch drawable from assets/navi/.
     */
    public static NinePatchDrawable loadNinePatch(Context context, String name) {
        String assetPath = "navi/" + name;
        AssetManager assets = context.getAssets();
        NinePatchDrawable drawable = null;
        try {
            InputStream stream = assets.open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // A bitmap without a 9-patch chunk leaves drawable null. If decoding returned null,
            // the call on bitmap throws, and the catch turns that into a null result.
            if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk()))
                drawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
