package com.didi.didipay.pay;

/**
 * An IBizParam that also carries the user's login token.
 */
public interface IBizParamWithToken extends IBizParam {

    String token();
}
