package com.didi.didipay.pay.model.pay;

/**
 * Binds a card; needAgreement "1" asks for the agreement check, agreementSelected is its state.
 */
public class DDPSDKBindCardParams extends AbsParams {
    public String token;
    public String needAgreement;
    public int agreementSelected = -1;
}
