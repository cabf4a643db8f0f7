/*
 * Found through the SPI service annotation, it reports a fixed action string for this web page
 * action.
 */
package com.quavinex.blackhorse.ui.webview;

import com.didi.commoninterfacelib.web.WebPageActionProvider;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo
public class PaymentProxyActionProvider implements WebPageActionProvider {
    @Override
    public String getAction() {
        return "action_payment_proxy_web_view";
    }
}
