package com.didi.didipay.pay;

/**
 * The older form of IBizParam: the city and location only.
 */
public interface IBusinessDataParam {

    String cityId();

    String lng();

    String lat();
}
