package com.didi.common.navigation.data;

/**
 * The trip an engine navigation belongs to.
 */
public class TripOrderInfo {

    public String orderId;
    public int orderStage;
}
