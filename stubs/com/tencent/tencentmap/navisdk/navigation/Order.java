// Stand-in for the Tencent navigation SDK's class of this name (the SDK is not served by any registry): a
// plain holder that keeps what the code sets so it can be read back; it navigates nothing.
package com.tencent.tencentmap.navisdk.navigation;

/**
 * The order a navigation runs for.
 */
public class Order {
    public String orderId;
    public String bizType;
    /** The order's stage. */
    public int scene;

    public Order(String orderId, String bizType, int scene) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.scene = scene;
    }
}
