/*
 * Holds the Omega event names and the parameter keys that OmegaUtils, OmegaErrorCounter and
 * ScanHelper send with them.
 */
package com.didi.payment.creditcard.china.omega;

public class OmegaConstant {

    /**
     * The string values, not the constant names, reach OmegaSDK, so a report must match on values
     * such as "pas_creditcard_ocr_cl" for PAS_CREDITCARD_OCR_CK.
     */
    public static class EventId {

        public static final String TONE_P_X_WPAY_SUC_CK = "tone_p_x_wpay_suc_ck";

        public static final String PAS_CREDITCARD_CARDNUMBER_CK = "pas_creditcard_cardnumber_ck";
        public static final String PAS_CREDITCARD_VALIDITY_CK = "pas_creditcard_validity_ck";
        public static final String PAS_CREDITCARD_CVVHLP_Ck = "pas_creditcard_cvvhlp_cl";
        public static final String PAS_CREDITCARD_OCR_CK = "pas_creditcard_ocr_cl";
        public static final String PAS_CREDITCARD_CIDHLP_CK = "pas_creditcard_cidhlp_cl";
        public static final String PAS_CREDITCARD_VLDHLP_CK = "pas_creditcard_vldhlp_cl";
        public static final String PAS_CREDITCARD_VCODE_CK = "pas_creditcard_vcode_ck";
        public static final String PAS_CREDITCARD_NEXT_CK = "pas_creditcard_next_ck";
        public static final String PAS_CREDITCARD_RETURN_CK = "pas_creditcard_return_ck";
        public static final String PAS_CREDITCARD_OCR_TIME_CK = "pas_creditcard_ocr_time_cl";
        public static final String PAS_CREDITCARD_OCR_BCK_CK = "pas_creditcard_ocr_bck_cl";
        public static final String PAS_CREDITCARD_OCR_MNL_CK = "pas_creditcard_ocr_mnl_cl";

        /**
         * Sent by OmegaErrorCounter for both add-card success and failure, with the EventKey
         * counters as its parameters.
         */
        public static final String PAS_CREDITCARD_ERR = "pas_creditcard_err";


        public static final String FIN_WALLET_PAYMENT_SET_PASFREE_FORECARD_CFM_CK
                = "fin_wallet_payment_set_pasfree_forecard_cfm_ck";

        public static final String TONG_P_X_INTERNATIONAL_CREDIT_CARD_BIND_ERROR
                = "tong_p_x_international_credit_card_bind_error";

    }

    /**
     * Map keys for event parameters; PASSENGER_ID and CITY_ID are added to every event sent
     * through OmegaUtils.event with a Context.
     */
    public static class EventKey {
        public static final String PASSENGER_ID = "passenger_id";
        public static final String CITY_ID = "city_id";
        public static final String DESTROY_METHOD = "destroy_method";
        public static final String INVALID_CARD_NO = "invalid_card_no";
        public static final String INVALID_VALIDATION_DATE = "invalid_validation_date";
        public static final String INVALID_CVV = "invalid_cvv";
        /**
         * The key actually sent for this counter is "cup_cn_not_supported".
         */
        public static final String INVALID_UNION_PAY = "cup_cn_not_supported";
        /**
         * Same text as the literal "duration" key that ScanHelper.trackTime puts, holding elapsed
         * milliseconds.
         */
        public static final String DURATION = "duration";
        public static final String INVALID_CARD_NO_LENGTH = "invalid_card_no_length";
    }

}
