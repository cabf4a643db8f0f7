package com.didi.payment.base.net;

/**
 * A failed request: a code of HttpConstant.HttpError and the message to show or log.
 */
public class HttpError {

    public String errCode;
    public String errMsg;

    public HttpError(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
