/*
 * Data for one fence polygon: its vertices and drawing style, which the cross-city scene copies
 * into PolygonOptions when drawing.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 电子围栏参数模型
 */
public class PolygonParam {

    public List<LatLng> points;     ///<点
    public String fenceId;          ///<Id
    public int fillColor;           ///<填充色
    public int strokeColor;         ///<边框色
    public int strokeWidth;         ///<边框宽度
}
