/*
 * Central holder for a checkout, with order, account, coupon, channel and payment blocks. Its
 * getters handle missing blocks and format amounts through MoneyUtils, and its helpers change the
 * selection state. The selected channel is the one whose isLatestPayed mark is set in channelVO's
 * list; selectChannel saves the previous mark in mOldChannelId so restoreChannelSelection can put
 * it back. getCalculationInfo gathers the current choices into one cached CalculationInfo, and
 * applyCalculation writes the returned payVO and balance back. Values derived from the order are
 * parsed from orderVO.body on every call.
 */
package com.didi.sdk.payment.entity;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.fastframe.util.MoneyUtils;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class PaymentInfo implements Serializable {

    public OrderInfo orderVO;

    public AccountInfo accountVO;

    public CouponSimpleInfo couponVO;

    public ChannelInfo channelVO;

    public PayInfo payVO;

    public ExtraValueMap extraValueMap;

    /**
     * Stays 0 until selectChannel finds a marked channel, and is not reset when no channel is
     * marked, so an id saved by an earlier call can remain.
     */
    private int mOldChannelId = 0;   // 切换前最近使用的支付通道，用于恢复

    /**
     * Created on first use and then reused, so every caller of getCalculationInfo shares and
     * changes the same object.
     */
    private CalculationInfo mCalculationInfo;

    public PayInfo.Pay getPay() {
        if (payVO != null && payVO.pay != null) {
            // initDefaults changes the stored Pay, so its defaults replace any sponsorType,
            // clientType or deviceNo that came from the server.
            return payVO.pay.initDefaults();
        } else {
            return null;
        }
    }

    /**
     * A non-null result always replaces payVO, even with null. Only the balance is copied back
     * from calcVO; its other fields are not kept.
     */
    public void applyCalculation(PayCalculateInfo payCalculateInfo) {
        if (payCalculateInfo != null) {
            payVO = payCalculateInfo.payVO;
            if (accountVO != null && payCalculateInfo.calcVO != null) {
                accountVO.balanceAmount = payCalculateInfo.calcVO.balanceAmount;
            }
        }
    }

    public DriverInfo getDriverInfo() {
        if (orderVO != null) {
            return orderVO.toDriverInfo();
        } else {
            return null;
        }
    }

    public String getOrderPriceText() {
        if (orderVO != null) {
            return MoneyUtils.format(orderVO.price);
        } else {
            return null;
        }
    }

    public String getPayCostText() {
        if (payVO != null) {
            return MoneyUtils.format(payVO.cost);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 rather than null when payVO is missing, unlike getPayCostText.
     */
    public long getPayCost() {
        if (payVO != null) {
            return payVO.cost;
        } else {
            return 0;
        }
    }

    public String getPayText() {
        if (payVO != null) {
            return payVO.payText;
        }
        return null;
    }

    public String getCouponAmountText() {
        if (couponVO != null) {
            // dcqAmount is an int and is widened to long for MoneyUtils.format.
            return MoneyUtils.format((long) couponVO.dcqAmount);
        } else {
            return null;
        }
    }

    public boolean hasCouponAmount() {
        return couponVO != null && couponVO.dcqAmount > 0;
    }

    public boolean isCouponUsable() {
        // A null dcqId passes this test; only an empty id or a status of -1 makes the coupon
        // unusable.
        return couponVO != null && !"".equals(couponVO.dcqId) && couponVO.dcqStatus != -1;
    }

    public boolean hasCouponId() {
        // Unlike isCouponUsable, this tests for null, so an empty id still counts as present.
        return couponVO != null && couponVO.dcqId != null;

    }

    public boolean hasBalance() {
        return accountVO != null && accountVO.balanceAmount > 0;
    }

    public boolean hasTotalAmount() {
        return accountVO != null && accountVO.totalAmount > 0;
    }

    public String getBalanceAmountText() {
        if (accountVO != null) {
            return MoneyUtils.format(accountVO.balanceAmount);
        } else {
            return null;
        }
    }

    public String getBalanceText() {
        if (accountVO != null) {
            return accountVO.balanceText;
        } else {
            // Returns an empty string, not null, when accountVO is missing, unlike the amount
            // getters.
            return "";
        }
    }

    public String getCouponText() {
        if (couponVO != null) {
            return couponVO.dcqText;
        } else {
            return "";
        }
    }

    public ArrayList<DriverInfo.PayDetail> getPayDetailList() {
        if (orderVO != null) {
            // Parses orderVO.body again through toDriverInfo, so the returned list belongs to a
            // new object, and changes to it are not kept.
            DriverInfo driverInfo = orderVO.toDriverInfo();
            if (driverInfo != null) {
                return driverInfo.detail;
            }
        }
        return null;
    }

    public boolean isDriverExpanded() {
        if (orderVO != null) {
            // Also parses body again; true only when d_expand is 1.
            DriverInfo driverInfo = orderVO.toDriverInfo();
            return driverInfo != null && driverInfo.d_expand == 1;
        }
        return false;
    }

    public ArrayList<ExtChannelInfo> getExtChannelList() {
        if (channelVO != null) {
            return channelVO.extChannelInfoList;
        } else {
            return null;
        }
    }

    /**
     * Marks the given channel as the latest paid one,
     * remembering the previously marked channel id in mOldChannelId.
     */

    public void selectChannel(ExtChannelInfo info) {
        // The first pass records the marked channel's id; the second clears every mark and sets
        // the one whose id matches info. Example: if channel 3 is marked and channel 5 is
        // selected, mOldChannelId becomes 3 and only 5 is marked. If info is null or matches no
        // id, every channel ends up unmarked.
        if (channelVO != null && !CollectionUtils.isEmpty(channelVO.extChannelInfoList)) {
            for (ExtChannelInfo ch : channelVO.extChannelInfoList) {
                if (ch.isLatestPayed()) {

                    // If several channels are marked, the last one in list order is saved.
                    mOldChannelId = ch.channelID;
                }
            }
            for (ExtChannelInfo ch : channelVO.extChannelInfoList) {
                ch.setLatestPayed(false);
                if (info != null && ch != null && info.channelID == ch.channelID) {
                    ch.setLatestPayed(true);
                }
            }
        }
    }

    /**
     * Call only when channelVO and its list are present, because this method does not check them.
     * It marks the channel whose id equals mOldChannelId; while that is still 0, only a channel
     * with id 0 gets marked.
     */
    public void restoreChannelSelection() {
        for (ExtChannelInfo ch : channelVO.extChannelInfoList) {
            ch.setLatestPayed(false);
            if (ch != null && mOldChannelId == ch.channelID) {
                ch.setLatestPayed(true);
            }
        }
    }

    /**
     * Returns the id of the first marked channel, or 0 when the list is empty or no channel is
     * marked.
     */
    public int getLatestChannelId() {
        if (channelVO != null && !CollectionUtils.isEmpty(channelVO.extChannelInfoList)) {
            for (ExtChannelInfo ch : channelVO.extChannelInfoList) {
                if (ch.isLatestPayed()) {
                    return ch.channelID;
                }
            }
        }
        return 0;
    }

    /**
     * Each field is written only when its source block exists, so values from an earlier call
     * remain in the cached object when a block is later null.
     */
    public CalculationInfo getCalculationInfo() {
        if (mCalculationInfo == null) {
            mCalculationInfo = new CalculationInfo();
        }

        if (orderVO != null) {
            mCalculationInfo.price = orderVO.price;
        }
        if (accountVO != null) {
            mCalculationInfo.totalAmount = accountVO.totalAmount;
            mCalculationInfo.balanceAmount = accountVO.balanceAmount;
            mCalculationInfo.isBalanceChecked = accountVO.isBalanceChecked;
        }
        if (couponVO != null) {
            mCalculationInfo.price = orderVO.price;
            mCalculationInfo.couponAmount = couponVO.dcqAmount;
            mCalculationInfo.couponId = couponVO.dcqId;
            mCalculationInfo.couponBatchId = couponVO.dcqBatchId;
            // The coupon is marked as checked when dcqId is non-empty. Example: "A1" gives 1,
            // while "" or null gives 0.
            mCalculationInfo.setIsCouponChecked(!TextUtils.isEmpty(couponVO.dcqId));
        }
        // Takes the first marked channel. If none is marked, payChannelId and payChannelName keep
        // their earlier values.
        if (channelVO != null && !CollectionUtils.isEmpty(channelVO.extChannelInfoList)) {
            for (ExtChannelInfo ch : channelVO.extChannelInfoList) {
                if (ch != null && ch.isLatestPayed()) {
                    mCalculationInfo.payChannelId = ch.channelID;
                    mCalculationInfo.payChannelName = ch.channelName;
                    break;
                }
            }
        }
        return mCalculationInfo;
    }

    public boolean isBalanceChecked() {
        if (accountVO != null) {
            return accountVO.isBalanceChecked == 1;
        } else {
            return false;
        }
    }

    public void toggleBalanceChecked() {
        if (accountVO != null) {
            // Any value other than 1, such as 0 or 2, becomes 1.
            if (accountVO.isBalanceChecked == 1) {
                accountVO.isBalanceChecked = 0;
            } else {
                accountVO.isBalanceChecked = 1;
            }
        }
    }

    public void applyCoupon(Context context, CouponInfo couponInfo) {
        // A null couponInfo leaves couponVO unchanged.
        if (couponInfo != null) {
            couponVO = couponInfo.toCouponSimpleInfo(context);
        }
    }

    @Override
    public String toString() {
        return "PaymentInfo{" +
                "orderInfoVO=" + orderVO +
                ", accountVO=" + accountVO +
                ", couponVO=" + couponVO +
                ", channelVO=" + channelVO +
                ", payVO=" + payVO +
                ", extraValueMap=" + extraValueMap +
                '}';
    }
}
