package com.didi.didipay.pay.model;

import java.io.Serializable;

/**
 * The agreement that a password page may offer to sign: needOpenAgreement "1" shows it and
 * agreementSelected 1 has it ticked.
 */
public class DDPSDKAgreementParams implements Serializable {
    public String needOpenAgreement;
    public int agreementSelected;
    public String title;
    public String describe;
    public String agreementName;
    public String agreementInfoUrl;
}
