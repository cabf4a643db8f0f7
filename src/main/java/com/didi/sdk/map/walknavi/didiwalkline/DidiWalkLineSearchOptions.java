package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.common.map.model.LatLng;

/**
 * 查询参数
 */

public class DidiWalkLineSearchOptions {
    /**
     * 步行路径开始点
     */
    public LatLng walkStartPoint;

    /**
     * 步行路径结束点
     */
    public LatLng walkEndPoint;
}
