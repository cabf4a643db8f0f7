package com.didichuxing.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;

/**
 * The contract compares a point with the previous one. The boolean result is the filter decision
 * for the new point.
 */
public interface VectorCoordinateFilter {
    /**
     * 这个函数实现了真正的滤波的
     * @param lastVectorCoordinate
     * @param vectorCoordinate
     * @return 是过滤结果
     */
    boolean filter(VectorCoordinate lastVectorCoordinate, VectorCoordinate vectorCoordinate);
}
