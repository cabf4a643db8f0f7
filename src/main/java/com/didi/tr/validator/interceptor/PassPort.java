/*
 * Process-wide holder for values taken from passport requests. It stores the host and decoded "q"
 * parameter of the first SMS-code request and of the first captcha request, both written by
 * HttpValidatorInterceptor, plus an SMS code set through its own setter. Each field starts as
 * null.
 */
package com.didi.tr.validator.interceptor;

public class PassPort {
    private String smsCode_host;
    private String captCha_host;
    private String smsCodeReqData;
    private String captChaReqData;
    public static final String TEST_CALLER_ID = "passport-test";
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static PassPort passPort;

    private String smsCode;

    private PassPort() {}

    public static PassPort getInstance() {
        if(passPort == null) {
            synchronized (PassPort.class) {
                passPort = new PassPort();
            }
        }
        return passPort;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getSmsCode_host() {
        return smsCode_host;
    }

    public void setSmsCode_host(String smsCode_host) {
        this.smsCode_host = smsCode_host;
    }

    public String getCaptCha_host() {
        return captCha_host;
    }

    public void setCaptCha_host(String captCha_host) {
        this.captCha_host = captCha_host;
    }

    public String getSmsCodeReqData() {
        return smsCodeReqData;
    }

    public void setSmsCodeReqData(String smsCodeReqData) {
        this.smsCodeReqData = smsCodeReqData;
    }

    public String getCaptChaReqData() {
        return captChaReqData;
    }

    public void setCaptChaReqData(String captChaReqData) {
        this.captChaReqData = captChaReqData;
    }
}
