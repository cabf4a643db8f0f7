/*
 * Holds the string identifiers and parameter keys used when reporting analytics events through
 * OmegaSDK, grouped into event ids and common keys.
 */
package com.didi.payment.wallet.china.signlist.omega;

/**
 * OmegaSDK 常量
 */
public class OmegaConstant {

    /**
     * Each value is passed as the event id to OmegaSDK.trackEvent; identifiers must stay
     * byte-for-byte stable, since reports group events by this exact string.
     */
    public static class EventId {
        public static final String TONG_WALLET_PAYMENT_GUIDE_CK = "tone_p_x_wallet_payment_payment_guide_ck";
        public static final String TONG_WALLET_PAYMENT_POP_GUIDE_CK = "tone_p_x_wallet_payment_payment_pop_guide_ck";
        public static final String TONG_WALLET_PAYMENT_POP_NOT_CK = "tone_p_x_wallet_payment_payment_pop_not_ck";
        public static final String TONG_WALLET_PAYMENT_INSURED_CK = "tone_p_x_wallet_payment_payment_insured_ck";
        public static final String TONG_WALLET_PAYMENT_TEHUIFANLI_CK = "tone_p_x_wallet_payment_tehuifanli_ck";//特惠返利点击
        public static final String TONG_WALLET_PAYMENT_TEHUIFANLI_SW = "tone_p_x_wallet_payment_tehuifanli_sw";//特惠返利展示
        public static final String TONG_WALLET_PAYMENT_TRAVELCARD_CK = "tone_p_x_wallet_payment_travelcard_ck";//出行卡点击
        public static final String TONG_WALLET_PAYMENT_TRAVELCARD_SW = "tone_p_x_wallet_payment_travelcard_sw";//出行卡展示

        public static final String PAS_CREDITCARD_UNBIND_CONFIRM_CK = "pas_creditcard_unbindconfirm_ck";
        public static final String PAS_CREDITCARD_OPEN_CK = "pas_creditcard_open_ck";
        public static final String PAS_CREDITCARD_SUC_CK = "pas_creditcard_suc_ck";

        public static final String FINANCE_WALLET_OLDVERSION_BIOPEN_SW = "fin_wallet_oldversion_biopen_sw";
        public static final String FINANCE_WALLET_OLDVERSION_MODULE_SW = "fin_wallet_oldversion_module_sw";
        public static final String FINANCE_WALLET_OLDVERSION_MODULE_DETAIL_SW = "fin_wallet_oldversion_module_detail_sw";


        /**
         * Two ids for a setting action and for its success display; the suffixes follow the _ck
         * click and _sw show pattern used throughout this group.
         */
        public static final String FIN_WALLET_PAYMENT_SET_PASFREE_FORCARD_CK = "fin_wallet_payment_set_pasfree_forecard_ck";
        public static final String FIN_WALLET_PAYMENT_SET_PASFREE_FORCARD_SUC_SW = "fin_wallet_payment_set_pasfree_forecard_suc_sw";

        // 免密渠道绑定失败
        public static final String TONG_PASSWORD_FREE_ALIPAY_BIND_ERROR = "tong_p_x_password_free_alipay_bind_error"; //支付宝
        /**
         * The five bind-error ids, from the one above this line to the netbank id, are chosen by
         * OmegaUtils.eventSignFailed from a channel id and sent with an errMsg parameter.
         */
        public static final String TONG_PASSWORD_FREE_WECHAT_BIND_ERROR = "tong_p_x_password_free_wechat_bind_error"; //微信
        public static final String TONG_PASSWORD_FREE_QQ_BIND_ERROR = "tong_p_x_password_free_qq_bind_error";  //QQ
        public static final String TONG_PASSWORD_FREE_19PAY_BIND_ERROR = "tong_p_x_19pay__bind_error"; //19支付
        public static final String TONG_PASSWORD_FREE_NETBANK_BIND_ERROR = "tong_p_x_password_free_netbank_bind_error"; //网银
    }

    //common keys
    public static class EventKey {
        /**
         * OmegaUtils.event writes both keys into every event it sends, filling passenger_id from
         * the common uid value and city_id from the common city_id value.
         */
        public static final String PASSENGER_ID = "passenger_id";
        public static final String CITY_ID = "city_id";
    }
}
