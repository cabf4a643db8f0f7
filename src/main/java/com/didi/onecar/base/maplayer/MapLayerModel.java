package com.didi.onecar.base.maplayer;

/**
 * Base type for objects kept in a MapLayerStore.
 */
public class MapLayerModel {

    // Called when this model is replaced in its store.
    protected void onCleared() {

    }
}
