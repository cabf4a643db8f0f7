/*
 * Holds the inputs for resetting the map view: center and zoom, start and end coordinates,
 * padding, flags, tags, and a list of points the map's bounding rectangle should include.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.MapOptimalStatusOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 地图重置所用的数据模型
 */
public class ResetMapModel {

    //是否展示居中并适配startAdr 和 endAdr
    public boolean isCalculateCenterZoom;

    /**
     * Final and created empty in the constructor, so it is never null; callers add to it rather
     * than replace it.
     */
    public final Set<String> tags;

    public LatLng zoomCenter;

    public float zoomLevel;

    public boolean clickFlag = false;

    public boolean isHomePage;

    public boolean toLocation = false;

    /**起点经纬度*/
    public LatLng startAdrLatLng;

    /**终点经纬度*/
    public LatLng endAdrLatLng;

    public MapOptimalStatusOptions.Padding padding;

    /**包含进地图外接矩形中的点列表*/
    public final List<LatLng> includes;

    /**
     * Only the two collections are initialised; every other reference field starts null.
     */
    public ResetMapModel() {
        includes = new ArrayList<LatLng>();
        tags = new HashSet<>();
    }
}
