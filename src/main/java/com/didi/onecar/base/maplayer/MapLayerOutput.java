/*
 * Base model for a layer's output; its public no-argument constructor lets DefaultFactory create
 * it.
 */
package com.didi.onecar.base.maplayer;

public class MapLayerOutput extends MapLayerModel {

    public MapLayerOutput() {

    }

}
