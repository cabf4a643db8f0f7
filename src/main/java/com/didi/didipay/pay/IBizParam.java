package com.didi.didipay.pay;

import java.util.Map;

/**
 * What the host app tells the pay SDK about the user's situation: the city, phone and location,
 * and extra params sent with each page.
 */
public interface IBizParam {

    String cityId();

    String phone();

    String lng();

    String lat();

    Map<String, String> extraParams();
}
