/*
 * Mutable set of public fields describing how to move the map to a best view: start and end
 * points, extra points, zoom center and level, padding, animation duration and a callback for when
 * the animation ends.
 */
package com.quavinex.blackhorse.baseservice.map.bestview;

import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;

import java.util.LinkedList;
import java.util.List;

public class BestViewModel {
    public static final int MAP_ANIMATION_DURATION = 100;
    public static final float DEFAULT_ZOOM_LEVEL = 19f;
    public static final float DEFAULT_ZOOM_LEVEL_IN_RIDDING = 19f;

    /**
     * Null unless assigned; onAnimFinish is the hook for when the map animation completes.
     */
    public AnimationCallback animationCallback;
    /**
     * 起点坐标
     */
    public RideLatLng startAdrHMLatLng;
    /**
     * 终点坐标
     */
    public RideLatLng endAdrHMLatLng;
    /**
     * 缩放地图中心点
     */
    public RideLatLng zoomCenter;
    /**
     * 地图比例尺缩放级别
     */
    public float zoomLevel;
    public MapOptimalStatusOptions.Padding padding;
    public boolean toLocation = false;
    public boolean ignoreZoomLevel;
    public boolean isCalculateCenterZoom;
    /**
     * Starts as an empty list and may be replaced; tags is final, so only its contents can change.
     */
    public List<RideLatLng> includes = new LinkedList<>();

    public final List<String> tags = new LinkedList<>();

    /**
     * Each model starts at MAP_ANIMATION_DURATION, 100, and can be overridden per model.
     */
    public int mapAnimationDuration = MAP_ANIMATION_DURATION;

    public boolean showResetBtn;


    public interface AnimationCallback {
        void onAnimFinish();
    }
}
