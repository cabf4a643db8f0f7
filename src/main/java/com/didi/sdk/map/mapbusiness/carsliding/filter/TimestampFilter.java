/*
 * Rejects a new coordinate whose timestamp is zero or negative, or earlier than the previous one,
 * so out-of-order points are dropped while equal timestamps still pass.
 */
package com.didi.sdk.map.mapbusiness.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;

/**
 * 过滤器 - 时间戳, 用于过滤乱序的数据
 */
public class TimestampFilter implements VectorCoordinateFilter {

    @Override
    public boolean filter(VectorCoordinate lastVectorCoordinate, VectorCoordinate vectorCoordinate) {
        long timeStamp = vectorCoordinate.getTimeStamp();
        if (timeStamp <= 0) {
            return true;
        }
        long lastTimeStamp = lastVectorCoordinate.getTimeStamp();
        return timeStamp < lastTimeStamp;
    }
}
