package com.didi.didipay.pay.model.pay;

/**
 * Quick pay: signs an agreement and pays in one page, so it carries the same signed request as
 * the card-signing page.
 */
public class DDPSDKQuickPayParams extends DDPSDKPageParams {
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

    public DDPSDKQuickPayParams() {
        super(PageType.QUICKPAY);
    }
}
