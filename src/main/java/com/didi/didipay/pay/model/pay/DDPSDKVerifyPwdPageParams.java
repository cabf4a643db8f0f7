package com.didi.didipay.pay.model.pay;

import com.didi.didipay.pay.model.DDPSDKAgreementParams;

/**
 * The password check page. pwdPageStyle 2 is the compact style; bioScene says which biometric
 * check may stand in for the password.
 */
public class DDPSDKVerifyPwdPageParams extends DDPSDKPageParams {
    public int usageScene;
    public int pwdPageStyle;
    public String bioScene;
    public boolean showForgotPwd = true;
    public boolean isOnline;
    public DDPSDKAgreementParams agreementParams;

    public DDPSDKVerifyPwdPageParams() {
        super(PageType.VERIFYPWDNATIVE);
    }
}
