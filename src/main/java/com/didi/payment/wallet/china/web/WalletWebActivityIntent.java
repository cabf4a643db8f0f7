package com.didi.payment.wallet.china.web;

import com.didi.pay.web.WebActivityIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * A wallet web page (sign-up warnings, sign pages): the pay web page of {@link WebActivityIntent},
 * shown by {@link WalletWebProxyActivity}, which answers {@link #ACTION}.
 */
@ServiceProvider
public class WalletWebActivityIntent extends WebActivityIntent {

    /** The action that {@link WalletWebProxyActivity} answers. */
    public static final String ACTION = "com.didi.payment.wallet.ACTION_WEB_PROXY";

    public WalletWebActivityIntent() {
        setAction(ACTION);
    }
}
