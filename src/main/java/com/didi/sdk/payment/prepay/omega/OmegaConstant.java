/*
 * Four fixed event-name strings for prepay tracking, each equal to its constant's name in lower
 * case; the class has no methods or state.
 */
package com.didi.sdk.payment.prepay.omega;

/**
 * 先享后付打点常量定义
 */
@Deprecated
public class OmegaConstant {

    public static final String TONE_P_X_ORD_PREPAY_SW = "tone_p_x_ord_prepay_sw";
    public static final String TONE_P_X_PREPAY_ALI_CK = "tone_p_x_prepay_ali_ck";
    public static final String TONE_P_X_PREPAY_WX_CK = "tone_p_x_prepay_wx_ck";
    public static final String TONE_P_X_PREPAY_PAY_CK = "tone_p_x_prepay_pay_ck";
}
