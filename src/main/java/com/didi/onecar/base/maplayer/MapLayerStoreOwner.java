/*
 * Implemented by anything that gives ModelProvider a MapLayerStore to keep its models in.
 */
package com.didi.onecar.base.maplayer;

public interface MapLayerStoreOwner {

    MapLayerStore getStore();
}
