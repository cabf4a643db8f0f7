package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.delegate.MapInstance;

/**
 * Makes the map of one vendor (the older way than {@link DiDiCreateMapProvider}).
 */
public interface MapFactory {

    MapInstance createMap(Context context, boolean is2D);

    MapVendor getMapVendor();
}
