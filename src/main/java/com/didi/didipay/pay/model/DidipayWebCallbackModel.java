package com.didi.didipay.pay.model;

import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

/**
 * A result that a wallet page hands back: its code, message and data.
 */
public class DidipayWebCallbackModel {
    public DDPSDKCode code;
    public String message;
    public Map resultMap;
}
