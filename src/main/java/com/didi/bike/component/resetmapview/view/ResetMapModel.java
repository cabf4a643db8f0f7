/*
 * Holds the data for resetting the map camera: endpoints or extra points to fit, or a center and
 * zoom, plus padding and flags for the trigger and page.
 */
package com.didi.bike.component.resetmapview.view;

import com.didi.common.map.model.LatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 复位地图实体
 */
public class ResetMapModel {

    public LatLng startAdrLatLng; //起点坐标

    public LatLng endAdrLatLng; //终点坐标

    public boolean toLocation;

    public boolean isCalculateCenterZoom;

    public boolean isHomePage;

    public LatLng zoomCenter;

    public float zoomLevel; //放大比例

    public MapOptimalStatusOptions.Padding padding;

    public boolean clickFlag = false; //根据外界点击来复位的标志

    /**
     * Both collections are final and created empty, so callers add to them instead of replacing
     * them.
     */
    public final List<LatLng> includes = new ArrayList<LatLng>();

    public final Set<String> tags = new HashSet<>();

}
