/*
 * Carries the result reported back to a caller: a DDPSDKCode, a message and a map of extra info.
 * The constructor sets all three, and each has its own setter, so an instance can be changed after
 * creation. The map is stored and returned as passed, with no copy, so changes through either
 * reference show in the model.
 */
package com.didi.didipay.pay.model;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.HashMap;

/**
 * 自定义接口回调参数含义
 *
 */
public class DidipayStatusModel {

    private DDPSDKCode code;
    private String message;
    private HashMap<String,Object> info;

    public DidipayStatusModel(DDPSDKCode code, String message, HashMap<String,Object> info) {
        this.code = code;
        this.message = message;
        this.info = info;
    }

    public void setCode(DDPSDKCode code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setInfo(HashMap<String,Object> info) {
        this.info = info;
    }

    public DDPSDKCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HashMap<String,Object> getInfo() {
        return info;
    }
}
