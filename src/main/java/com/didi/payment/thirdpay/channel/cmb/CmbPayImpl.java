/*
 * Delegates signing and paying to the given web proxy, opening its sign or pay page. A null proxy
 * makes either call do nothing and report nothing.
 */
package com.didi.payment.thirdpay.channel.cmb;

import com.didi.payment.thirdpay.openapi.ICmbPayApi;
import com.didi.payment.thirdpay.web.WebPayProxy;
import com.didi.payment.thirdpay.web.WebSignProxy;

public class CmbPayImpl implements ICmbPayApi {
    @Override
    public void sign(WebSignProxy proxy) {
        if(null != proxy) {
            proxy.openWebSignPage();
        }
    }

    @Override
    public void pay(WebPayProxy proxy) {
        if(null != proxy) {
            proxy.openWebPayPage();
        }
    }
}
