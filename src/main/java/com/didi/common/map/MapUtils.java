package com.didi.common.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;

/**
 * Geometry and drawing helpers of the map layer.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /** The point on the other side of center, as far from it as point is. */
    public static LatLng mirrorPoint(LatLng point, LatLng center) {
        return new LatLng(2 * center.latitude - point.latitude, 2 * center.longitude - point.longitude);
    }

    public static LatLng getSymmetry(LatLng point, LatLng center) {
        return mirrorPoint(point, center);
    }

    /** Bounds that hold the given ones and are centred on center. */
    public static LatLngBounds recalculateBounds(LatLngBounds bounds, LatLng center) {
        if (bounds == null || center == null) {
            return bounds;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(bounds.southwest).include(bounds.northeast)
                .include(mirrorPoint(bounds.southwest, center))
                .include(mirrorPoint(bounds.northeast, center));
        return builder.build();
    }

    /** Draws the view, measured to its wanted size if it has none, into a new bitmap. */
    public static Bitmap getViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Whether the services that the vendor's map needs are on the phone: for Google, whether the
     * Google Play services app is installed and enabled; other vendors need none.
     */
    public static int isGooglePlayServicesAvailable(Context context, MapVendor vendor) {
        if (vendor != MapVendor.GOOGLE) {
            return ConnectionResult.SUCCESS;
        }
        if (context == null) {
            return ConnectionResult.SERVICE_MISSING;
        }
        try {
            boolean enabled = context.getPackageManager()
                    .getApplicationInfo("com.google.android.gms", 0).enabled;
            return enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
