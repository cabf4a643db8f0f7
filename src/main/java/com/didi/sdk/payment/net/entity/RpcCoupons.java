/*
 * Gson reads the coupons answer into errno, errmsg and the coupon list, each under the JSON key
 * named in its annotation.
 */
package com.didi.sdk.payment.net.entity;

import com.didi.sdk.payment.entity.CouponInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The passenger's coupons.
 */
public class RpcCoupons implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    /**
     * Left null by Gson when the answer has no data key.
     */
    @SerializedName("data")
    public ArrayList<CouponInfo> data;
}
