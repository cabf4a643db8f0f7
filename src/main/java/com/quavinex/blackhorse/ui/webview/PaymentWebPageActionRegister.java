/*
 * Registered as an IPlatformWebPageActionRegister service provider, it reports one fixed action
 * string through getAction and does nothing else.
 */
package com.quavinex.blackhorse.ui.webview;

import com.didi.commoninterfacelib.web.IPlatformWebPageActionRegister;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IPlatformWebPageActionRegister.class)
public class PaymentWebPageActionRegister implements IPlatformWebPageActionRegister {
    @Override
    public String getAction() {
        return "action_payment_proxy_web_view";
    }
}
