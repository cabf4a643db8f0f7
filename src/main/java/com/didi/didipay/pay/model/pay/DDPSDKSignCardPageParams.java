/*
 * Fields of the merchant-signed agreement request are carried as public strings, and the page type
 * is fixed in the constructor.
 */
package com.didi.didipay.pay.model.pay;

/**
 * The card-signing page: the merchant's signed agreement request.
 */
public class DDPSDKSignCardPageParams extends DDPSDKPageParams {
    public String merchantId;
    public String merchantAgreementId;
    public String agreementType;
    public String agreementDisplayAccount;
    public String notifyUrl;
    public String subject;
    public String noncestr;
    public String timeStamp;
    public String deviceNo;
    public String sign;
    public String signType;

    public DDPSDKSignCardPageParams() {
        // Each new instance opens SIGNCARD unless pageType is reassigned afterwards.
        super(PageType.SIGNCARD);
    }
}
