/*
 * Returns true for a coordinate whose timestamp is missing (zero or negative) or earlier than the
 * previous coordinate's. Equal timestamps return false because the comparison is strict.
 */
package com.didichuxing.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;

/**
 * 循时间戳的滤波器
 */
public class TimestampFilter implements VectorCoordinateFilter {


    @Override
    public boolean filter(VectorCoordinate lastVectorCoordinate, VectorCoordinate vectorCoordinate) {
        long time = vectorCoordinate.getTimeStamp();
        if (time <= 0) {
            //时间戳不可用
            return true;
        } else {
            long lastTime = lastVectorCoordinate.getTimeStamp();
            return time < lastTime;
        }
    }
}
