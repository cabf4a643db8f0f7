/*
 * Names the tracking events of the payment flow and the keys for values attached to them. The
 * first group is four start and result pairs, one pair each for pay info, pre-pay, pay and status
 * query. The remaining event names end in _sw or _ck, and the last group holds plain field keys.
 */
package com.garmetro.finance.dcep;

public class DcepOmegaEvent {

    public static final String FIN_GET_PAY_INFO_START = "fin_pay_dcep_getPayInfo_start";
    public static final String FIN_GET_PAY_INFO_RESULT = "fin_pay_dcep_getPayInfo_result";
    public static final String FIN_PRE_PAY_START = "fin_pay_dcep_prePay_start";
    public static final String FIN_PRE_PAY_RESULT = "fin_pay_dcep_prePay_result";
    public static final String FIN_PAY_START = "fin_pay_dcep_pay_start";
    public static final String FIN_PAY_RESULT = "fin_pay_dcep_pay_result";
    public static final String FIN_QUERY_PAY_STATUS_START = "fin_pay_dcep_queryPayStatus_start";
    public static final String FIN_QUERY_PAY_STATUS_RESULT = "fin_pay_dcep_queryPayStatus_result";

    public static final String FIN_PAY_DCEP_SECURITYCODE_SW = "fin_pay_dcep_securitycode_sw";
    public static final String FIN_PAY_DCEP_SECURITYCODE_TYP = "fin_pay_dcep_securitycode_typ";
    public static final String FIN_PAY_DCEP_SECURITYCODE_CLOSE_CK = "fin_pay_dcep_securitycode_close_ck";

    public static final String FIN_PAY_DCEP_SECURITYCODE_RESEND_CK = "fin_pay_dcep_securitycode_resend_ck";
    public static final String FIN_PAY_DCEP_DETAIL_SW = "fin_pay_dcep_detail_sw";
    public static final String FIN_PAY_DCEP_DETAIL_PAYMENT_CK = "fin_pay_dcep_detail_payment_ck";
    public static final String FIN_PAY_DCEP_DETAIL_PAY_CK = "fin_pay_dcep_detail_pay_ck";
    public static final String FIN_PAY_DCEP_DETAIL_CLOSE_CK = "fin_pay_dcep_detail_close_ck";
    /**
     * The value begins with tech_ rather than fin_ as the constant name does, so search logs and
     * code by the string, not by the name.
     */
    public static final String FIN_PAY_DCEP_DETAIL_FAIL_SW ="tech_pay_dcep_detail_fail";
    public static final String FIN_PAY_DCEP_RESULTWAIT_SW = "fin_pay_dcep_resultwait_sw";
    public static final String FIN_PAY_DCEP_PAYSUCESS_SW = "fin_pay_dcep_paysucess_sw";
    public static final String FIN_PAY_DCEP_PAYTIMEOUT_SW = "fin_pay_dcep_paytimeout_sw";
    public static final String FIN_PAY_DCEP_FAIL_CK = "fin_pay_dcep_fail_ck";

    /**
     * Like the detail failure event this value carries the tech_ prefix, while the pre-pay variant
     * on the next line keeps fin_.
     */
    public static final String FIN_PAY_DCEP_RESULT_FAIL_SW = "tech_pay_dcep_result_fail";
    public static final String FIN_PREPAY_DCEP_RESULT_FAIL_SW = "fin_prepay_dcep_result_fail_sw";
    public static final String FIN_PAY_DCEP_RETRY_CK = "fin_pay_dcep_retry_ck";
    public static final String FIN_PAY_FINISH_CALLBACK = "fin_pay_finish_callback";

    /**
     * These are keys for values attached to events, not event names, and they share no prefix with
     * the names above.
     */
    public static final String REQUEST_BODY = "request_body";
    public static final String RESPONSE_BODY = "response_body";
    public static final String CHANNEL_ID = "channel_id";
    public static final String ERR_CODE = "err_code";
    public static final String ERR_MSG = "err_msg";
    public static final String ORDER_NO = "order_no";
    public static final String ORDER_STATUS = "order_status";

}
