package com.didi.didipay.pay.model.pay;

import com.didi.didipay.pay.model.DDPSDKAgreementParams;

/**
 * A password request: what to do with the password (bizType) and for which use.
 */
public class DDPSDKPasswordParams extends AbsParams {
    public BizType bizType;
    public String token;
    public int usageScene;
    public int pwdPageStyle;
    public DDPSDKAgreementParams agreementParams;

    public enum BizType {
        SET(1),
        CHANGE(2),
        FORGET(3),
        VERIFY(4);

        private final int type;

        BizType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
