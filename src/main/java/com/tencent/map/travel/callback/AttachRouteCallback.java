package com.tencent.map.travel.callback;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Receives attach-point updates; isValidAttach is false when the point is an offset estimate
 * rather than a true snap to the route.
 */
public interface AttachRouteCallback
{

    /**
     * 更新导航数据
     * 
     * @param distanceToStart
     *            ：表示attachedPoint路线起点的距离
     * @param attachedPoint
     *            ：吸附点
     * @param isValidAttach
     *            ：是否是有线的吸附点，当计算工程中gps失去，如GPS信号不好，在隧道等情况下，
     *            SDK会更新GPS点的偏移点时，会返回false.也可以使用在行程播放的进度条定位到当前点。
     */
    public void onUpdateAttachPoint(float distanceToStart, LatLng attachedPoint, boolean isValidAttach);
}
