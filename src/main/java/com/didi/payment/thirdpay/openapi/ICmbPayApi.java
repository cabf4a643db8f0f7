package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

/**
 * A channel that pays and signs in a web page.
 */
public interface ICmbPayApi {
    void pay(WebPayProxy proxy);

    void sign(WebSignProxy proxy);
}
