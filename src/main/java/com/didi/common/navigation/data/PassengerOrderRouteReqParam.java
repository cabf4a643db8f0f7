/*
 * Request parameters for a passenger order route: an order id, a business type and an order stage.
 * The defaults are an empty id, bizType 0 and STAGE_PICKUP, so the no-argument constructor yields
 * a pickup-stage request.
 */
package com.didi.common.navigation.data;

public class PassengerOrderRouteReqParam {
    public static final int STAGE_PICKUP    = 3;
    public static final int STAGE_ON_TRIP   = 4;
 
    private String orderId = "";
    private int bizType;
    private int orderStage = STAGE_PICKUP;   // 订单所处阶段，决策起点或终点作为终点


    public PassengerOrderRouteReqParam() {}
    /**
     * The stage is stored unchecked, so values other than STAGE_PICKUP and STAGE_ON_TRIP pass
     * through.
     */
    public PassengerOrderRouteReqParam(String orderId, int bizType, int orderStage) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

}
