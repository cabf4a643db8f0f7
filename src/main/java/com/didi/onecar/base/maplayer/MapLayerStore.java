/*
 * Maps string keys to models; replacing the model under a key calls onCleared on the one it
 * displaces.
 */
package com.didi.onecar.base.maplayer;

import java.util.HashMap;

public class MapLayerStore {
    private final HashMap<String, MapLayerModel> models = new HashMap<>();

    final void put(String key, MapLayerModel model) {
        MapLayerModel oldModel = models.put(key, model);
        // Putting the same instance again under its own key still calls onCleared on it.
        if (oldModel != null) {
            oldModel.onCleared();
        }
    }

    final MapLayerModel get(String key) {
        return models.get(key);
    }
}
