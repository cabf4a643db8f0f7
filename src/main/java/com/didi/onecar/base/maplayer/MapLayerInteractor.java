/*
 * Base model type for a map layer's interactor; it adds nothing to MapLayerModel.
 */
package com.didi.onecar.base.maplayer;

public class MapLayerInteractor extends MapLayerModel {

}
