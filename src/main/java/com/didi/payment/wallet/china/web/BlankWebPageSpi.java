/*
 * Registered service provider whose value is always the empty string.
 */
package com.didi.payment.wallet.china.web;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class BlankWebPageSpi implements com.didi.commoninterfacelib.web.WebPageSpi {
    @Override
    public String getValue() {
        return "";
    }
}
