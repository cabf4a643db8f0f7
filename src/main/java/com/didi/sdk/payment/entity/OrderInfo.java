/*
 * Order data whose body field holds a JSON-encoded DriverInfo that toDriverInfo turns into an
 * object.
 */
package com.didi.sdk.payment.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 订单信息
 */
@Deprecated
public class OrderInfo implements Serializable {

    public long price;
    public long head;
    public String payeeName;
    public String body;
    public String returnUrl;

    /**
     * Parses body again on every call, so each caller gets a new DriverInfo. A null body yields
     * null, and malformed JSON throws.
     */
    public DriverInfo toDriverInfo() {
        DriverInfo driverInfo = new Gson().fromJson(body, DriverInfo.class);
        if (driverInfo != null) {
            // Replaces any name found in body with payeeName.
            driverInfo.name = payeeName;
        }
        return driverInfo;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "price=" + price +
                ", head=" + head +
                ", body='" + body + '\'' +
                ", returnUrl='" + returnUrl + '\'' +
                '}';
    }
}
