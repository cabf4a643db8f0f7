package com.garmetro.finance.dcep.net.request;

/**
 * The security element of a pay request: the verification code the user typed.
 */
public class DcepSecurityElement {
    private String verifyCode;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
