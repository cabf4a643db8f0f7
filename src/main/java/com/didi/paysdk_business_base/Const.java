/*
 * Shared string constants: the error-tracking id and message prefix, plus the alias keys under
 * which provider services are registered and looked up in DRouter.
 */
package com.didi.paysdk_business_base;

public class Const {
    /**
     * Passed as the first argument to every RavenSdk.trackError call shown, tying those reports to
     * the cashier.
     */
    public static final String RAVEN_ID_CASHIER = "1190";
    public static final String RAVEN_ERROR_PREFIX = "解析参数报错: ";
    public static final String ALIAS_WXPAY = "ALIAS_WXPAY";
    public static final String ALIAS_ALIPAY = "ALIAS_ALIPAY";
    public static final String ALIAS_QQPAY = "ALIAS_QQPAY";
    public static final String ALIAS_DIDIPAY = "ALIAS_DIDIPAY";
    public static final String ALIAS_DIDIPAY_DDPSDKPayParams = "ALIAS_DIDIPAY_DDPSDKPayParams";
    public static final String ALIAS_DIDIPAY_DDPSDKBindCardParams = "ALIAS_DIDIPAY_DDPSDKBindCardParams";
    public static final String ALIAS_DIDIPAY_DDPSDKFaceParams = "ALIAS_DIDIPAY_DDPSDKFaceParams";
    public static final String ALIAS_DIDIPAY_DDPSDKVerifyPwdPageParams = "ALIAS_DIDIPAY_DDPSDKVerifyPwdPageParams";
    public static final String ALIAS_DIDIPAY_DDPSDKPageParams= "ALIAS_DIDIPAY_DDPSDKPageParams";

    public static final String ALIAS_DCEPPAY = "ALIAS_DCEPPAY";
    public static final String ALIAS_HEBEPAY = "ALIAS_HEBEPAY";

    /**
     * The value differs from the field name. Lookups go by the string value, so a provider must
     * register under this exact text.
     */
    public static final String ALIAS_YUNSHANFUPAY = "ALIAS_YUNSHANFU";
}
