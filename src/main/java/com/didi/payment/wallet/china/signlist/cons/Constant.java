/*
 * Holds the fixed values the sign-list screen compares against or opens, grouped in nested static
 * classes: numeric result codes from the server, codes and a map key for a sign outcome, and web
 * page addresses.
 */
package com.didi.payment.wallet.china.signlist.cons;

/**
 * 静态常量
 */
public class Constant {

    public static class Net {
        public static final int OK = 0;
        /**
         * The presenter handles this code apart from other errors: it shows the retry view and
         * then a dialog whose OK starts login and finishes the activity.
         */
        public static final int ACCESS_TOKEN_INVALID = 101;
        public static final int SYSTEM_BUSY = 10006; // 系统繁忙
        public static final int HAS_SIGNED = 10608;  // 已经签约过

        /**
         * 自定义错误码
         */
        public static final int DATA_ERROR = 999999;   //data参数错误
    }

    /**
     * Outcome values 1 and 2 and the key they are read under.
     */
    public static class SignResult {
        public static final int CODE_PAY_SUCCESS = 1;
        public static final int CODE_PAY_CANCEL = 2;
        public static final String KEY_CODE = "code";
    }
    public static class URL {
        public static final String FREE_PAY_HELPER = "https://h5.example/h5views/coupon_rules.html?type=payment&showclosebar=true";
        public static final String DIDI_PAY_SETTING = "https://wallet.example/checkstand/index.html#/paySetting?source=app";
        public static final String DIDI_PAY_CARD_MANAGER = "https://wallet.example/checkstand/index.html#/cardManage/list";
        public static final String DCEP_PAY_SETTING = "https://wallet.example/checkstand/index.html#/paySetting/noCheckDCEP";
        public static final String DIDI_PAY_CLOSE_NO_PASSWORD_SIGN_URL = "https://wallet.example/checkstand/index.html#/agreementPay/retain?resource=noCheck";
    }
}
