package com.didi.common.navigation.data;

/**
 * The order a navigation belongs to.
 */
public class Order {

    public String orderId;
    public int orderStage;
}
