package com.garmetro.finance.hebe.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * The order the pay panel shows: the SDK's title and icon, the order's title, its amount and
 * what is to be paid (fen), the coupons that can and can't be used, and how the pay result is
 * polled (times, seconds between).
 */
public class HebeOrderInfo implements Serializable {
    private String sdkTitle;
    private String sdkIcon;
    private String orderTitle;
    private int amount;
    private int actualAmount;
    private List<Discount> availableCouponList;
    private List<Discount> disableCouponList;
    private int pollingTimes;
    private int pollingInterval;

    /** How many coupons can be used; the pay panel sets it. */
    public int availableCouponCnt;

    public String getSdkTitle() {
        return sdkTitle;
    }

    public String getSdkIcon() {
        return sdkIcon;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public int getAmount() {
        return amount;
    }

    public int getActualAmount() {
        return actualAmount;
    }

    public List<Discount> getAvailableCouponList() {
        return availableCouponList;
    }

    /** The coupons that can't be used, each marked so. */
    public List<Discount> getDisableCouponList() {
        if (disableCouponList != null) {
            for (Discount discount : disableCouponList) {
                if (discount != null) {
                    discount.disabled = true;
                }
            }
        }
        return disableCouponList;
    }

    public int getPollingTimes() {
        return pollingTimes;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    /**
     * A coupon: its id, the amount left to pay with it (fen) and the text the cashier shows.
     * Type 1 is the "no coupon" entry of the coupon list.
     */
    public static class Discount implements Serializable {
        public String couponId;
        public int type;
        public long realAmount;
        public String cashierDisplayText;
        public transient boolean isBest;
        public transient boolean isSelect;
        public transient boolean disabled;

        public long getRealAmount() {
            return realAmount;
        }

        public String getCashierDisplayText() {
            return cashierDisplayText;
        }
    }
}
