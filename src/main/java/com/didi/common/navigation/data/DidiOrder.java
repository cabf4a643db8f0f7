package com.didi.common.navigation.data;

/**
 * The order an engine navigation belongs to.
 */
public class DidiOrder {

    public String orderId;
    public int orderStage;
}
