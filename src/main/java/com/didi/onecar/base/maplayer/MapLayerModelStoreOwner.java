/*
 * Exposes the model store that providers read from and write to.
 */
package com.didi.onecar.base.maplayer;

public interface MapLayerModelStoreOwner {
    MapLayerModelStore getMapLayerModelStore();
}
