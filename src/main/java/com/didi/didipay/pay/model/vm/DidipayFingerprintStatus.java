package com.didi.didipay.pay.model.vm;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.HashMap;

/**
 * One outcome of the fingerprint flow, posted to the page: its code, message and extra info.
 */
public class DidipayFingerprintStatus {

    private DDPSDKCode code;
    private String message;
    private HashMap<String, Object> info;

    public void setCode(DDPSDKCode code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInfo(HashMap<String, Object> info) {
        this.info = info;
    }

    public DDPSDKCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HashMap<String, Object> getInfo() {
        return info;
    }
}
