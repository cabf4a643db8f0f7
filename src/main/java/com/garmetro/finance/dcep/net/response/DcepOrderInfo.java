package com.garmetro.finance.dcep.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * A DCEP order as the pay page shows it: its title, state, merchant, the ways to pay (wallets or
 * the bank's app) and how its payment is polled.
 */
public class DcepOrderInfo implements Serializable {
    public TitleInfoBean titleInfo;
    public OrderInfoBean orderInfo;
    public MerchantInfoBean merchantInfo;
    public PollingInfoBean pollingInfo;
    public List<PayMethodInfoBean> payMethodInfoList;

    /** The page's logo. */
    public static class TitleInfoBean implements Serializable {
        public String icon;
    }

    /**
     * orderStatus 0 waiting, 3 in progress, 1 paid, 2 failed; amount in fen; securityType 0 pays
     * without a password, 1 with one.
     */
    public static class OrderInfoBean implements Serializable {
        public int orderStatus;
        public int amount;
        public String subject;
        public int securityType;
    }

    /** merchantStatus 0 means the merchant can't take payments. */
    public static class MerchantInfoBean implements Serializable {
        public int merchantStatus;
    }

    /** How many times and how often (milliseconds) the payment is polled, as text. */
    public static class PollingInfoBean implements Serializable {
        public String pollingTimes;
        public String pollingInterval;
    }

    /** One way to pay: payMethod "wallet" with the user's wallets, or "app". */
    public static class PayMethodInfoBean implements Serializable {
        public String payMethod;
        public List<PayWalletInfoInfoBean> walletInfoList;
    }

    /** A bound wallet: status 1 usable, defaultSelected 1 when chosen first. */
    public static class PayWalletInfoInfoBean implements Serializable {
        public String bindedWalletId;
        public String bankCode;
        public String walletName;
        public String icon;
        public int status;
        public int defaultSelected;
    }
}
