/*
 * Plain in-memory record of one trip, filled through its constructor.
 */
package com.quavinex.blackhorse.data.fault;

public class TripRecord {
    public long timestamp;
    public String address;
    public int seat;
    public int status;
    public String remark;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean selected;

    /**
     * Takes seat and status before address, unlike the field order.
     */
    public TripRecord(long timestamp, int seat, int status, String address, String remark) {
        this.timestamp = timestamp;
        this.seat = seat;
        this.status = status;
        this.address = address;
        this.remark = remark;
    }
}
