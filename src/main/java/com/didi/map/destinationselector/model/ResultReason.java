package com.didi.map.destinationselector.model;

/**
 * Both fields are free-form strings, null when no absorb happened.
 */
public class ResultReason {
    /**
     * 上车点逆地理吸附的类型： fence: 吸附到地理围栏 poi：aoi吸附
     */
    public String op;
    /**
     * 地图上拖动过程中是否发生过吸附或者吸附后面又挪动了：dragdown:没有吸附过 dragup：吸附一次或者吸附后继续拖动过
     */
    public String absorb;
}
