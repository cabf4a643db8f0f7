package com.didi.common.navigation.data;

/**
 * The driver side of a route request for an order (the twin of
 * {@link PassengerOrderRouteReqParam}): the order, the driver, the business line, the order's
 * stage, the event that asks for the route and when.
 */
public class DriverOrderRouteReqParam {

    /**
     * Empty rather than null when built with the no-argument constructor.
     */
    private String orderId = "";
    private String driverId = "";
    private int bizType;
    private int orderStage;
    private int eventType;
    private long timestamp;

    public DriverOrderRouteReqParam() {}

    public DriverOrderRouteReqParam(String orderId, String driverId, int bizType, int orderStage, int eventType, long timestamp) {
        this.orderId = orderId;
        this.driverId = driverId;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.eventType = eventType;
        this.timestamp = timestamp;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDriverId() {
        return driverId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public int getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
