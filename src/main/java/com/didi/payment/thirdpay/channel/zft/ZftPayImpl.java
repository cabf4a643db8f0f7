/*
 * Forwards signing and payment to the given web proxy, which opens its own page. A null proxy
 * makes either call do nothing, and no result is reported back.
 */
package com.didi.payment.thirdpay.channel.zft;

import com.didi.payment.thirdpay.openapi.IZftPayApi;
import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

/**
 * 支付方式 zft
 **/
public class ZftPayImpl implements IZftPayApi {


    @Override
    public void sign(WebSignProxy zftSignProxy) {

        if (zftSignProxy != null) {
            zftSignProxy.openWebSignPage();
        }
    }


    @Override
    public void pay(WebPayProxy zftPayProxy) {

        if (zftPayProxy != null) {
            zftPayProxy.openWebPayPage();
        }
    }
}
