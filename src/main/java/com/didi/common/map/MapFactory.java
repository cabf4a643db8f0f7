package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.delegate.MapInstance;

/**
 * Makes the map of one vendor (the older way than {@link DiDiCreateMapProvider}); the older name of
 * {@link MapAdapterFactory}.
 */
public interface MapFactory extends MapAdapterFactory {

    @Override
    MapInstance createMap(Context context, boolean is2D);
}
