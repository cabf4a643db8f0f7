/*
 * Compact coupon view held by PaymentInfo as couponVO, supplying the label text, id, batch id,
 * amount and status that PaymentInfo reads.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;

@Deprecated
public class CouponSimpleInfo implements Serializable {

    public String dcqText;

    public String dcqId;

    public long dcqBatchId;

    public int dcqAmount;

    /**
     * PaymentInfo treats a status of -1 as unusable.
     */
    public int dcqStatus;

    public String dcqLink;

    @Override
    public String toString() {
        return "CouponSimpleInfo{" +
                "dcqText='" + dcqText + '\'' +
                ", dcqId='" + dcqId + '\'' +
                ", dcqBatchId=" + dcqBatchId +
                ", dcqAmount=" + dcqAmount +
                ", dcqStatus=" + dcqStatus +
                ", dcqLink='" + dcqLink + '\'' +
                '}';
    }
}
