package com.didi.ride.component.mapline.base;

import com.didi.common.map.Map;

/**
 * 地图手势控制
 */
public interface MapGestureSettings {
    /**
     * 设置滑动手势
     *
     * @param enabled false：不允许滑动
     */
    void setScrollGesturesEnabled(boolean enabled);

    /**
     * 设置缩放手势
     *
     * @param enabled false：不允许缩放
     */
    void setZoomGesturesEnabled(boolean enabled);

    /**
     * 设置旋转手势
     *
     * @param enabled false：不允许旋转
     */
    void setRotateGesturesEnabled(boolean enabled);

    /**
     * 设置倾斜手势
     *
     * @param enabled false ：不允许倾斜
     */
    void setTiltGesturesEnabled(boolean enabled);

    /**
     * 设置指南针
     *
     * @param enabled false：不显示指南针
     */
    void setCompassEnabled(boolean enabled);

    /**
     * 设置地图边距
     */
    void setPadding(int left, int top, int right, int bottom, int level);

    /**
     * 添加地图手势监听
     */
    void addMapGestureListener(Map.OnMapGestureListener listener);

    /**
     * 移除地图手势监听
     */
    void removeMapGestureListener(Map.OnMapGestureListener listener);

    /**
     * 添加相机移动监听
     */
    void addCameraChangeListener(Map.OnCameraChangeListener listener);

    /**
     * 移除相机移动监听
     */
    void removeCameraChangeListener(Map.OnCameraChangeListener listener);
}
