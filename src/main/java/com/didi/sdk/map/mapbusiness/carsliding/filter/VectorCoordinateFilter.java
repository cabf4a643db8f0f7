package com.didi.sdk.map.mapbusiness.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;

/**
 * Implementations return true to drop the new position and false to let the car slide to it. Each
 * filter compares against the current position.
 */
public interface VectorCoordinateFilter {

    /**
     * 过滤
     * @param lastVectorCoordinate 当前司机位置
     * @param vectorCoordinate 新的司机位置
     * @return true - 不满足过滤条件 false - 满足过滤条件, 需要执行滑动(移动)操作
     */
    boolean filter(VectorCoordinate lastVectorCoordinate, VectorCoordinate vectorCoordinate);

}
