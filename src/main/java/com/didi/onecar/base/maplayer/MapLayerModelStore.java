/*
 * Holds map layer models by string key and calls onCleared on each model when it is replaced or
 * when the store is cleared.
 */
package com.didi.onecar.base.maplayer;

import java.util.HashMap;

public class MapLayerModelStore {

    private final HashMap<String, MapLayerModel> mMap = new HashMap<>();

    final void put(String key, MapLayerModel mapLayerModel) {
        MapLayerModel oldMapLayerModel = mMap.put(key, mapLayerModel);
        if (oldMapLayerModel != null) {
            oldMapLayerModel.onCleared();
        }
    }

    final MapLayerModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        for (MapLayerModel vm : mMap.values()) {
            vm.onCleared();
        }
        // Every model is notified before the map is emptied, and the store stays usable afterward.
        mMap.clear();
    }
}
