/*
 * Mutable holder for an SDK result: a DDPSDKCode, a message text and a map of extra values, all
 * set in the constructor and replaceable through setters.
 */
package com.didi.didipay.pay.model;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.HashMap;

public class PayState2 {
    private DDPSDKCode code;
    /**
     * 返回的message
     */
    private String message;
    /**
     * Stored and returned as the same map, so changes made through getParams are seen by every
     * holder of this object.
     */
    private HashMap<String, Object> params;

    public PayState2(DDPSDKCode code, String message, HashMap<String, Object> params) {
        this.code = code;
        this.message = message;
        this.params = params;
    }

    public void setCode(DDPSDKCode code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public DDPSDKCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
