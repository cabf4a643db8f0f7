// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.map.element.draw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * Helpers of the map elements drawn around the user.
 */
public final class MapElementDrawUtils {

    private MapElementDrawUtils() {
    }

    /** Where the user was last located; null when no location is known yet. */
    public static LatLng getLastLocationLatLng(Context context) {
        DIDILocationManager manager = DIDILocationManager.getInstance(context);
        DIDILocation location = manager == null ? null : manager.getLastKnownLocation();
        if (location == null || !location.isEffective()) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /** The view drawn at its natural size into a new bitmap; null when there is no view or it has no size. */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
