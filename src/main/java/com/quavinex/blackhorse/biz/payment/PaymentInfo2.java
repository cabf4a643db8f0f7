package com.quavinex.blackhorse.biz.payment;

import com.quavinex.blackhorse.data.ranking.BannerInfo;
import com.quavinex.blackhorse.data.ranking.CountLimit;

import java.util.List;

/**
 * The pay detail a payment view model builds from the cashier's pay info: amount to pay, total
 * fee, pay status and its message, whether a deduction applies, the fee rows and the pay channels.
 */
public class PaymentInfo2 {
    /** Amount still to pay. */
    public int amount;
    /** Total fee of the bill. */
    public int totalFee;
    /** Pay status of the bill. */
    public int payStatus;
    /** Pay status message. */
    public String label;
    /** Whether a deduction applies to the bill. */
    public boolean hasDeduction;
    /** Fee rows. */
    public List<BannerInfo> feeRows;
    /** Pay channels; null when the cashier returned none. */
    public List<CountLimit> payChannels;
}
