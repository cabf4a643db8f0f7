/*
 * Gson-free holder for a labelled count taken at a timestamp.
 */
package com.didi.ride.biz.data.bike;

public class BikeStatus {

    /**
     * 时间戳
     */
    public long timestamp;

    public int count;

    /**
     * 状态标签
     */
    public String label;
}
