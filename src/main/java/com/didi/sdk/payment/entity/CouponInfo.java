/*
 * Describes one coupon and converts it into the smaller CouponSimpleInfo that
 * PaymentInfo.applyCoupon stores. It also reads a background value from the JSON text in
 * reservedA, parsing that text on demand and caching the resulting map in reservedAMap.
 */
package com.didi.sdk.payment.entity;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.payment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;

@Deprecated
public class CouponInfo implements Serializable {

    public int couponType;

    public String couponId;

    public long batchId;

    public String name;

    public String expireTime;

    public int couponAmount;

    public int discount;

    public int vAmount;

    public int amount;

    public String remark;

    public String reservedA;

    /**
     * Cache of the parsed reservedA JSON; it stays null until getReservedBackground first parses
     * the text.
     */
    private HashMap<String, Object> reservedAMap = null;

    public String validLogoUrl;

    public CouponSimpleInfo toCouponSimpleInfo(Context context) {
        CouponSimpleInfo simpleInfo = new CouponSimpleInfo();
        simpleInfo.dcqId = couponId;
        simpleInfo.dcqBatchId = batchId;
        // Only the id, batch id and amount are copied; the label comes from a string resource, and
        // dcqStatus and dcqLink keep their defaults of 0 and null.
        simpleInfo.dcqText = context.getString(R.string.one_payment_coupon_deductible);
        simpleInfo.dcqAmount = couponAmount;
        return simpleInfo;
    }

    /**
     * Returns null when reservedA is null or empty, when parsing fails, or when the bg entry is
     * missing or not a String, because the ClassCastException is caught as well.
     */
    public String getReservedBackground() {
        if(TextUtils.isEmpty(reservedA)) {
            return null;
        }

        try {
            // Parses only while the cache has no entries, so an empty JSON object is parsed again
            // on every call.
            if (CollectionUtils.isEmpty(reservedAMap)) {
                reservedAMap = new Gson().fromJson(reservedA, new TypeToken<HashMap<String, Object>>(){}.getType());
            }
            return (String) reservedAMap.get("bg");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "CouponInfo{" +
                "couponType=" + couponType +
                ", couponId='" + couponId + '\'' +
                ", batchId=" + batchId +
                ", name='" + name + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", couponAmount=" + couponAmount +
                ", discount=" + discount +
                ", vAmount=" + vAmount +
                ", amount=" + amount +
                ", remark='" + remark + '\'' +
                ", reservedA='" + reservedA + '\'' +
                ", reservedAMap=" + reservedAMap +
                ", validLogoUrl='" + validLogoUrl + '\'' +
                '}';
    }
}
