/*
 * Mutable data holder describing one map best-view request: boundary points, tagged map elements,
 * padding, centre and exact zoom, plus flags for skipping animation, home page and reset-button
 * visibility. It has no methods, so callers fill the public fields directly.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.ride.base.map.MapOptimalStatusOptions;
import com.didi.ride.base.map.RideLatLng;

import java.util.LinkedList;
import java.util.List;

/**
 * includes and tags start as empty lists rather than null; tags is final, so callers add to it
 * instead of replacing it.
 */
public class BestViewModel {

    /**
     * 是否直接移动到最佳视角（不带动画）
     */
    public boolean toLocation = false;

    /**
     * 最佳视角region边界点集合
     */
    public List<RideLatLng> includes = new LinkedList<RideLatLng>();

    /**
     * 标记最佳视野MapElement
     */
    public final List<String> tags = new LinkedList<String>();

    /**
     * planing Padding
     */
    public MapOptimalStatusOptions.Padding padding;
    /**
     * Start and end points kept apart from includes; this class never copies them into the
     * boundary set.
     */
    public RideLatLng startAdrHMLatLng;
    public RideLatLng endAdrHMLatLng;

    /**
     * 最佳视角中心点
     */
    public RideLatLng zoomCenter;

    /**
     * 精确缩放级别
     */
    public float zoomLevel;

    /**
     * 是否是首页
     */
    public boolean isHomePage;

    /**
     * 是否显示还原按钮
     */
    public boolean showResetBtn;

    public boolean isCalculateCenterZoom;
}
