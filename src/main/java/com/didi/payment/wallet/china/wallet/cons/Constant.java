/*
 * Groups shared constants: a configuration key string, response codes under Net, fixed extra-info
 * values for a bind-card scene, and a broadcast action string.
 */
package com.didi.payment.wallet.china.wallet.cons;

public class Constant {
    public static final String APOLLO_WALLET_V_3_0_NEW_UI = "Passenger_Wallet_Version305_NewUI";

    /**
     * 网络相关
     */
    public static class Net {
        /**
         * 成功
         */
        public static final int OK = 0;
        /**
         * token失效
         */
        public final static int ACCESS_TOKEN_INVALID = 101;
        /**
         * 系统繁忙，请稍后再试
         */
        public static final int SYSTEM_BUSY = 10006;

    }
    /***
     * 19银行插管的sence
     */
    public static final int OPEN_19_PAY_EXT_INFO_BIND_CARD_SCENE = 0;
    /**
     * These four strings go together with the scene constant above as one set of extra-info
     * values.
     */
    public static final String OPEN_19_PAY_EXT_INFO_SOURCE = "didiApp";
    public static final String OPEN_19_PAY_EXT_INFO_CAMPAIGN = "cardmange";
    public static final String OPEN_19_PAY_EXT_INFO_MEDIUM = "payment";
    public static final String OPEN_19_PAY_EXT_INFO_CHANNEL_ID = "2914100114062969";

    /**
     * 扫码拉卡券列表页广播
     */
    public static final String PULL_COUPON_PAGE_ACTION = "com.garmetro.action.EXTERNAL_INTENT"; //外部跳转intent广播的action
}
