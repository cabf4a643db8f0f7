/*
 * Mutable set of camera-reset inputs that presenters fill in and then publish. The points list and
 * markerIds set are final, so callers clear and refill them rather than replacing them.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.MapViewport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapResetState {
    public LatLng center;
    public LatLng boundsMin;
    public LatLng boundsMax;
    public boolean fitBounds;
    public float zoom;
    // 地图位置
    public MapViewport.MapPadding mapLocation;
    // 强制执行重置地图
    public boolean forceFit = false;
    // 计算点的方式
    public boolean showAll = false;
    // 自适应视野
    public boolean autoZoom;
    // 参与计算点
    public final List<LatLng> points = new ArrayList<>();
    public final Set<String> markerIds = new HashSet<>();
}
