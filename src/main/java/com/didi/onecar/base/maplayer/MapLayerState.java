package com.didi.onecar.base.maplayer;

/**
 * 地图相关状态类，不能存储任何地图元素。
 */
public class MapLayerState extends MapLayerModel {

}
