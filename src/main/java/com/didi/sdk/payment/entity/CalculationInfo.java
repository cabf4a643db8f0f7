/*
 * Carries the price, coupon, balance and channel choices that PaymentInfo.getCalculationInfo fills
 * in from its current state. The object can be compared with equals and turned into JSON with Gson
 * through toJsonString.
 */
package com.didi.sdk.payment.entity;

import com.google.gson.Gson;

import java.io.Serializable;

@Deprecated
public class CalculationInfo implements Serializable {

    public long price;

    public String couponId;

    public long couponBatchId;

    public long couponAmount;

    /**
     * Stored as 1 when a coupon is applied and 0 otherwise; set it through setIsCouponChecked
     * rather than writing numbers by hand.
     */
    public int isCouponChecked;

    public long totalAmount;

    public long balanceAmount;

    public int isBalanceChecked;

    public int payChannelId;

    public String payChannelName;

    public void setIsCouponChecked(boolean isCouponBeUsed) {
        this.isCouponChecked = isCouponBeUsed ? 1 : 0;
    }

    public enum CalculationType {
        DISCOUNT, BALANCE, CHANNEL
    }

    @Override
    public String toString() {
        return "CalculationInfo{" +
                "price=" + price +
                ", couponId='" + couponId + '\'' +
                ", couponBatchId=" + couponBatchId +
                ", couponAmount=" + couponAmount +
                ", isCouponChecked=" + isCouponChecked +
                ", totalAmount=" + totalAmount +
                ", balanceAmount=" + balanceAmount +
                ", isBalanceChecked=" + isBalanceChecked +
                ", payChannelId=" + payChannelId +
                ", payChannelName='" + payChannelName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Compares every numeric field except balanceAmount by value, and compares the two strings
        // in a way that tolerates null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalculationInfo that = (CalculationInfo) o;

        if (price != that.price) return false;
        if (couponBatchId != that.couponBatchId) return false;
        if (couponAmount != that.couponAmount) return false;
        if (isCouponChecked != that.isCouponChecked) return false;
        if (totalAmount != that.totalAmount) return false;
        if (isBalanceChecked != that.isBalanceChecked) return false;
        if (payChannelId != that.payChannelId) return false;
        // Two null couponIds count as equal; a null on only one side makes the objects differ.
        if (couponId != null ? !couponId.equals(that.couponId) : that.couponId != null)
            return false;
        return !(payChannelName != null ? !payChannelName.equals(that.payChannelName) : that.payChannelName != null);

    }

    /**
     * Gson serializes fields by reflection and uses the Java field names as JSON keys, so renaming
     * a field changes the output.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
