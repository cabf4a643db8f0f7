package com.didi.common.map.model;

import android.content.Context;

/**
 * Marker icons: {@link BitmapDescriptorFactory} under the name that some callers give it.
 */
public final class MarkerIconFactory {

    private MarkerIconFactory() {
    }

    public static BitmapDescriptor fromResource(Context context, int resId) {
        return BitmapDescriptorFactory.fromResource(context, resId);
    }
}
