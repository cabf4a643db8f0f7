package com.didi.ride.biz;

import java.io.Serializable;

/**
 * The fields that the bike (HTOrder) and ebike (BHOrder) orders share.
 */
public class RideBaseOrder implements Serializable {

    public long orderId;
    /**
     * 1 for bike, 2 for ebike; stamped by RideOrderManager when the order is handed out.
     */
    public int orderType;
    public int bizType;
    public String bikeId;
    public int orderStatus;
    public int payStatus;
    public String outTradeId;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public long ridingTime;
    public long feeTime;
    public boolean freeRidingOver;
}
