package com.didi.didipay.pay.net.response;

import org.json.JSONObject;

/**
 * The verification service's answer: errno 0 is success, errmsg the message, data the payload.
 */
public class DidipayVerifyBaseResponse {
    public int errno;
    public String errmsg;
    public JSONObject data;

    public boolean isSuccess() {
        return errno == 0;
    }
}
