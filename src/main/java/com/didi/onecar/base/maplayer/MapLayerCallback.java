package com.didi.onecar.base.maplayer;

/**
 * 地图相关中间值存储类，里面可以存各种数据。
 */
public class MapLayerCallback extends MapLayerModel {

}
