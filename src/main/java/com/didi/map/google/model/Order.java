package com.didi.map.google.model;

/**
 * The order a passenger's route view follows: its id, business type (as text) and scene (stage).
 */
public class Order {
    public String orderId;
    public String bizType;
    public int scene;

    public Order(String orderId, String bizType, int scene) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.scene = scene;
    }
}
