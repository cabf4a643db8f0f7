/*
 * Serializable record mapped by Gson: order id, encoded order id, a product line number and an
 * untyped extra map.
 */
package com.didi.bike.readyunlock.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class PlatformUnPayModel implements Serializable {

    //订单号
    @SerializedName("orderId")
    public String orderId;

    @SerializedName("encodeOrderId")
    public String encodeOrderId;

    //产品线
    @SerializedName("productId")
    public int productId;

    @SerializedName("extra")
    public HashMap extra;

}
