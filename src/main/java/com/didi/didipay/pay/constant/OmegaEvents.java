/*
 * Holds the strings used as analytics event names and parameter keys, so every sender uses one
 * spelling. Going by the comments in this file, values ending in _sw mark a display and values
 * ending in _ck mark a click. The events are grouped by flow: opening fingerprint pay, cashier
 * password check, the fingerprint pay pop-up, the detail page, result pages, the security code
 * check, forgot password and add card.
 */
package com.didi.didipay.pay.constant;

public class OmegaEvents {

    /**
     * Most keys in this group are lower case with underscores; CHANNEL_ID is the camel-case
     * exception, "channelId".
     */
    public static final String ACTIVITY_ID = "activity_id";
    public static final String CHANNEL_ID = "channelId";
    public static final String PAY_SCENE = "scene";
    public static final String DISPLAY_BALANCE = "display_balance";
    /**
     * The value writes secretfreepay as one word although the constant name splits it, so callers
     * should use the constant rather than retype the string.
     */
    public static final String DISPLAY_SECRET_FREEPAY = "display_secretfreepay" ;
    public static final String DISPLAY_SECRET_FREE_PAY_DISCOUNT = "display_secretfreepay_discount";


    public static final String DEVICE_TYPE = "device_type";
    public static final String PRE_PAY_ID = "prepay_id";
    public static final String PAY_TYPE = "pay_type";
    public static final String EXT_INFO = "ext_info";
    /**
     * Uses the tech_fin_pay prefix instead of the fin_pay prefix used by the event names below.
     */
    public static final String TECH_FIN_PAY_CHANNEL_ID_ERROR = "tech_fin_pay_channel_id_error";

    /* 指纹支付APP开通流程 */

    public static final String FIN_PAY_OPEN_TOUCHFACE_SW = "fin_pay_open_touchface_sw";
    /**
     * 加开通指纹支付与人脸支付协议
     */
    public static final String FIN_PAY_OPEN_TOUCHFACE_AGREEMENT_CK = "fin_pay_open_touchface_agreement_ck";
    /**
     * 放弃开通指纹支付
     */
    public static final String FIN_PAY_OPEN_TOUCHFACE_GIVEUP_CK = "fin_pay_open_touchface_giveup_ck";
    /**
     * 开通指纹支付
     */
    public static final String FIN_PAY_OPEN_TOUCHFACE_OPEN_CK = "fin_pay_open_touchface_open_ck";
    /**
     * Belongs with the opening events above but its value has no open_ segment.
     */
    public static final String FIN_PAY_TOUCHFACE_PAS_CK = "fin_pay_touchface_pas_ck";

    //----------------------------收银台--------------------------------
    public static final String FIN_PAY_CASHIER_DIDI_PAY_PWD_VERIFY_SW = "fin_pay_cashier_didi_pay_pwd_verify_sw";
    /**
     * The value ends in _typ, which the constant name leaves out.
     */
    public static final String FIN_PAY_CASHIER_DIDI_PAY_PWD_VERIFY_INPUT_FINISH = "fin_pay_cashier_didi_pay_pwd_verify_input_finish_typ";

    /**
     * Shares the touchface prefix with the pop-up events below.
     */
    public static final String FIN_PAY_TOUCHFACE_CLOSE_CK = "fin_pay_touchface_close_ck";
    //调起指纹或人脸弹窗
    public static final String FIN_PAY_TOUCHFACE_PAY_CK = "fin_pay_touchface_pay_ck";
    //指纹支付弹窗展示
    public static final String FIN_PAY_TOUCHFACE_PAY_SW = "fin_pay_touchface_pay_sw";

    /** 滴滴支付明细页 */
    //明细曝光
    public static final String FIN_PAY_DETAIL_SW = "fin_pay_detail_sw" ;
    // 支付详情点击
    public static final String FIN_PAY_DETAIL_PAY_CK = "fin_pay_detail_pay_ck" ;
    // 修改优惠卡点击
    public static final String FIN_PAY_DETAIL_CARD_CK = "fin_pay_detail_card_ck" ;
    // 优惠明细点击
    public static final String FIN_PAY_DETAIL_MINUS_CK = "fin_pay_detail_minus_ck" ;
    
    /**
     * Display events for the result states, read from their values: not enough balance, failure,
     * success, and waiting for a result.
     */
    public static final String FIN_PAY_LESSBALANCE_SW = "fin_pay_lessbalance_sw" ;
    public static final String FIN_PAY_FAIL_SW = "fin_pay_fail_sw" ;
    public static final String FIN_PAY_PAYSUC_SW = "fin_pay_paysuc_sw" ;
    public static final String FIN_PAY_RESULTWAIT_SW = "fin_pay_resultwait_sw" ;
    
    /* 滴滴支付-安全问题-校验失败*/
    public static final String FIN_PAY_ENTCODE_SW = "fin_pay_entcode_sw";
    /**
     * Pairs with FIN_PAY_ENTCODE_SW, as the click counterpart of that display.
     */
    public static final String FIN_PAY_ENTCODE_CK = "fin_pay_entcode_ck";
    
    /*忘记密码点击*/
    public static final String FIN_PAY_FORGETPWD_CK = "fin_pay_forgetpwd_ck";
     
    /*增加银行卡点击*/
    public static final String FIN_PAY_ADDCARD_CK = "fin_pay_addcard_ck";


}
